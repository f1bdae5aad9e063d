/*
 * Shows the home screen: the daily quote and word cards, recent searches, popular source and
 * target words, banner ads and a share button. onCreate injects the loader, history manager,
 * popular-words repository and feature flags. onCreateView binds the views and hides sections
 * whose flag is off. It then draws cached daily content and popular words, or starts loading them.
 * Results arrive through @Subscribe methods while the fragment is started and are drawn by
 * showDailyContent and showRecentSearches.
 */
package com.pelravo.android.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelravo.android.BaseFragment;
import com.pelravo.android.FeatureFlags;
import com.pelravo.android.MainActivity;
import com.pelravo.android.R;
import com.pelravo.android.PelravoApplication;
import com.pelravo.android.api.model.QuoteAndWordResult;
import com.pelravo.android.dailyquote.QuoteCard;
import com.pelravo.android.dailyword.WordCard;
import com.pelravo.android.fragments.InAppPurchaseFragment;
import com.pelravo.android.history.HistoryAdapter;
import com.pelravo.android.history.HistoryListener;
import com.pelravo.android.history.HistoryManager;
import com.pelravo.android.history.entry.RecentSearch;
import com.pelravo.android.history.entry.RecentSearchEntry;
import com.pelravo.android.quoteword.QuoteAndWordHolder;
import com.pelravo.android.popularwords.PopularWordsRepository;
import com.pelravo.android.popularwords.result.PopularWordsResult;
import com.pelravo.android.ratedialog.RatePrompt;
import com.pelravo.android.util.AdUiHelper;
import com.pelravo.android.util.AppPreferences;
import com.pelravo.android.util.CommonUtils;
import com.pelravo.android.util.NetworkState;
import com.pelravo.android.widget.model.QuoteAndWordItem;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeFragment extends BaseFragment implements HistoryListener, View.OnClickListener {
    private static final String TAG = HomeFragment.class.getSimpleName();

    /**
     * The four injected fields are set in onCreate, which runs before onCreateView reads them.
     */
    @Inject
    DailyContentLoader dailyContentLoader;
    @Inject
    HistoryManager historyManager;
    @Inject
    PopularWordsRepository popularWords;
    @Inject
    FeatureFlags featureFlags;
    private Context context;
    private QuoteCard quoteEnCard;
    private QuoteCard quoteHiCard;
    private WordCard wordCard;
    private LinearLayout shareButton;
    private LinearLayout adsLayout, adsLayout2;
    private ProgressBar progressBar;
    private LinearLayout homeContentLayout;
    private TextView errorMessage;
    private TextView removeAdsView, removeAdsTwoView;
    private TextView titleQuote, titleWord, trendingWordTitle, trendingSourceTitle, trendingTargetTitle;
    private LinearLayout trendingWordLayout;
    private TextView tvUrl;
    /**
     * Name of the analytics event logged after the interstitial; it is set when the share button
     * is tapped.
     */
    private String sharedText;
    /**
     * Preferences instance; showDailyContent also stores the daily result in it for widgets.
     */
    private AppPreferences adManager;
    private RecyclerView popularWordsList, popularWordsTargetList;
    private FirebaseAnalytics analytics;
    private TextView wordView, meaningView;
    private FrameLayout adContainer;

    private void loadPopularWords() {
        popularWords.refresh();
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    private void openWebsite() {
        CommonUtils.openUrl(getContext(), "https://www.language-society.example");
    }

    private void openRemoveAds() {
        // The purchase screen is added into content_frame over the home screen; no back-stack
        // entry is recorded.
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.content_frame, InAppPurchaseFragment.newInstance())
                .commit();
    }

    /**
     * Premium users get no interstitial, and the share button is clickable again at once. Otherwise
     * it becomes clickable again when the ad callback runs. That callback also logs sharedText as
     * the event name.
     */
    private void requestAdConsent() {
        if (AppPreferences.getInstance(getContext()).isPremiumUser()) {
            shareButton.setClickable(true);
            return;
        } else {
            AdUiHelper.loadInterstitial(getContext(), loaded -> {
                logEvent(sharedText);
                shareButton.setClickable(true);
            }, true);
        }
    }

    private void logEvent(String sharedText) {
        Bundle bundle = new Bundle();
        // The bundle is empty, so only the event name carries information.
        analytics.logEvent(sharedText, bundle);
    }

    private void openMainFragment(String fragmentName) {
        // MainActivity receives the section to open as the whichFragment extra, for example the
        // nav_word string when the word title is tapped.
        startActivity(new Intent(context, MainActivity.class).putExtra("whichFragment", fragmentName));
    }

    private void openDictionary(String query) {
        CommonUtils.searchWord(getContext(), query, "ac");
    }

    @Override
    public void refresh() {
        // Daily content loads only when both the quote and word features are on; popular words
        // reload under their own flag. Any exception is swallowed, so refresh never throws to its
        // caller.
        try {
            if (featureFlags.isFeatureEnabled("quote_of_the_day")
                && featureFlags.isFeatureEnabled("word_of_the_day"))
            dailyContentLoader.load();
            if (featureFlags.isFeatureEnabled("popular_words_feature"))
                loadPopularWords();
        } catch (Exception ignored) {

        }
    }

    public void showRecentSearches() {
        // A null word set means popular words have not arrived. Then the whole trending heading is
        // hidden and the lists are left as they were.
        if (popularWords.getWords() != null) {
            errorMessage.setVisibility(View.GONE);

            trendingSourceTitle.setText(String.format("%s", popularWords.getSource()));
            trendingTargetTitle.setText(String.format("%s", popularWords.getTarget()));
            // Both lists are tagged "hi" and stamped with the current time. RecentSearch does not
            // keep that time.
            List<RecentSearch> wordSourceResults = toRecentItems(popularWords.getSourceWordList(), "hi"),
                    wordTargetResults = toRecentItems(popularWords.getTargetWordList(), "hi");
            // An empty side hides its list and title. A non-empty source side also requests the
            // second banner ad.
            if (wordSourceResults.size() == 0) {
                popularWordsList.setVisibility(View.GONE);
                trendingSourceTitle.setVisibility(View.GONE);
            } else {
                showAdIfLoaded(adContainer, adsLayout2);
                popularWordsList.setAdapter(new HistoryAdapter(wordSourceResults, this, 10, false, popularWords.getNt()));
            }
            if (wordTargetResults.size() == 0) {
                popularWordsTargetList.setVisibility(View.GONE);
                trendingTargetTitle.setVisibility(View.GONE);
            } else {
                popularWordsTargetList.setAdapter(new HistoryAdapter(wordTargetResults, this, 10, false, popularWords.getNt()));
            }
            // The shared heading stays visible only while at least one side has words.
            if (wordSourceResults.size() == 0 && wordTargetResults.size() == 0)
                trendingWordTitle.setVisibility(View.GONE);
            else trendingWordTitle.setVisibility(View.VISIBLE);
        } else {
            trendingWordTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        context = getContext();
        adContainer = rootView.findViewById(R.id.adView_two);
        quoteEnCard = rootView.findViewById(R.id.quote_en);
        quoteHiCard = rootView.findViewById(R.id.quote_hi);
        wordCard = rootView.findViewById(R.id.word_card_home);
        meaningView = wordCard.findViewById(R.id.meaning);
        meaningView.setOnClickListener(this);
        wordView = wordCard.findViewById(R.id.word);
        tvUrl = rootView.findViewById(R.id.tv_url);
        tvUrl.setOnClickListener(this);
        wordView.setOnClickListener(this);
        shareButton = rootView.findViewById(R.id.btn_share);
        homeContentLayout = rootView.findViewById(R.id.home_content_layout);
        errorMessage = rootView.findViewById(R.id.error_message);
        progressBar = rootView.findViewById(R.id.home_progress);
        adsLayout = rootView.findViewById(R.id.ads_ll);
        adsLayout2 = rootView.findViewById(R.id.ads_ll2);
        removeAdsView = rootView.findViewById(R.id.remove_ads);
        removeAdsTwoView = rootView.findViewById(R.id.remove_ads_two);
        removeAdsView.setOnClickListener(this);
        removeAdsTwoView.setOnClickListener(this);
        // The progress bar shows and the content stays hidden until showDailyContent gets a result
        // with a non-null English quote.
        progressBar.setVisibility(View.VISIBLE);
        homeContentLayout.setVisibility(View.GONE);
        TextView recentSearchesTitle = rootView.findViewById(R.id.title_recent_searches);
        RecyclerView recentList = rootView.findViewById(R.id.history_list);
        popularWordsList = rootView.findViewById(R.id.popular_words_list);
        popularWordsTargetList = rootView.findViewById(R.id.popular_words_list_target);
        trendingSourceTitle = rootView.findViewById(R.id.title_trending_word_source);
        trendingTargetTitle = rootView.findViewById(R.id.title_trending_words_target);
        trendingWordTitle = rootView.findViewById(R.id.title_trending_word);
        titleWord = rootView.findViewById(R.id.title_word);
        titleWord.setOnClickListener(this);
        titleQuote = rootView.findViewById(R.id.title_quote);
        titleQuote.setOnClickListener(this);
        trendingWordLayout = rootView.findViewById(R.id.trending_word_ll);

        adManager = AppPreferences.getInstance(getContext());

        // Flags only hide sections here; refresh checks the same flags before loading.
        if (!featureFlags.isFeatureEnabled("word_of_the_day")) {
            titleWord.setVisibility(View.GONE);
            wordCard.setVisibility(View.GONE);
        }

        if (!featureFlags.isFeatureEnabled("quote_of_the_day")) {
            titleQuote.setVisibility(View.GONE);
            quoteEnCard.setVisibility(View.GONE);
            quoteHiCard.setVisibility(View.GONE);
        }

        if (!featureFlags.isFeatureEnabled("popular_words_feature"))
            trendingWordLayout.setVisibility(View.GONE);

        // A null or empty history hides the recent list and its title, but the adapter is still
        // set with that same value.
        if (historyManager.getHistory() == null || historyManager.getHistory().isEmpty()) {
            recentList.setVisibility(View.GONE);
            recentSearchesTitle.setVisibility(View.GONE);
        } else {
            recentList.setVisibility(View.VISIBLE);
            recentSearchesTitle.setVisibility(View.VISIBLE);
        }
        recentList.setAdapter(new HistoryAdapter(historyManager.getHistory(), this, 3, false, 0));
        // A loader result kept from an earlier view is drawn at once. Otherwise load runs and the
        // result comes back later as an event.
        if (dailyContentLoader.getCachedResult() != null) {
            showDailyContent(dailyContentLoader.getCachedResult());
        } else {
            homeContentLayout.setVisibility(View.GONE);
            dailyContentLoader.load();
        }
        // Popular words already in the repository are drawn now; otherwise a refresh starts and
        // onPopularWordResult draws them.
        if (popularWords.getWords() != null) {
            showRecentSearches();
        } else {
            loadPopularWords();
        }
        FrameLayout adFrame = rootView.findViewById(R.id.ads_container);
        // The first banner goes into ads_container, and adsLayout becomes visible only if that ad
        // loads.
        showAdIfLoaded(adFrame, adsLayout);
        setupCreditView(rootView.findViewById(R.id.layout_credit));
        return rootView;
    }

    private void setupCreditView(View creditView) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((PelravoApplication) getActivity().getApplicationContext()).getCopyComponent().inject(this);
        analytics = FirebaseAnalytics.getInstance(getContext());
    }

    @Override
    public void onClick(View view) {
        // Taps on the word and the meaning search their current text, and both remove-ads labels
        // open the same purchase screen.
        switch (view.getId()) {
            case R.id.title_word:
                openMainFragment(getString(R.string.nav_word));
                break;
            case R.id.word:
                openDictionary(wordView.getText().toString());
                break;
            case R.id.meaning:
                openDictionary(meaningView.getText().toString());
                break;
            case R.id.title_quote:
                openMainFragment(getString(R.string.nav_quote));
                break;
            case R.id.tv_url:
                openWebsite();
                break;
            case R.id.remove_ads:
            case R.id.remove_ads_two:
                openRemoveAds();
                break;
        }
    }

    @Override
    public boolean shouldExitOnBack() {
        return true;
    }

    @Override
    public void onItemLongPress(RecentSearchEntry searchEntry, int type) {
    }

    @Override
    public void onResultsUpdated(List<Integer> seq, List<RecentSearch> entries, boolean wasEmpty) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With RESULT_OK the button waits for the ad step. With any other result for request code
        // 2, it is re-enabled at once.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            requestAdConsent();
        } else if (requestCode == 2) {
            // The chooser was left without sharing: the share button works again.
            shareButton.setClickable(true);
        }
    }

    @Subscribe
    public void onPopularWordResult(PopularWordsResult result) {
        // The words are stored together with today's date key, and then both lists are redrawn.
        popularWords.update(result.words, CommonUtils.todayDateKey());
        showRecentSearches();
    }

    @Subscribe
    public void onQuoteAndWordResult(QuoteAndWordHolder qwh) {
        // A null result also reaches showDailyContent, which then shows the offline message or
        // keeps the progress bar.
        showDailyContent(qwh.result);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here is paired with unregister in onStop. Events posted while not registered
        // are missed, and cached values cover the next onCreateView.
        EventBus.getDefault().register(this);
        RatePrompt.showPromptIfNeeded(getContext(), "search_count");
    }

    @Override
    public void onStop() {
        // Unregistering mirrors the register call in onStart. Without it, the bus would keep
        // calling a stopped fragment.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private void showAdIfLoaded(FrameLayout frameLayout, LinearLayout adLayout) {
        AdUiHelper.loadBannerAd(getActivity(), frameLayout, false, new AdUiHelper.AdLoadCallback() {
            @Override
            public void onAdLoaded(boolean success) {
                // The wrapper is shown only on success and only if it is hidden; a failed load
                // leaves it as it is.
                if (success && adLayout.getVisibility() == View.GONE) {
                    adLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private List<RecentSearch> toRecentItems(List<String> words, String language) {
        List<RecentSearch> entries = new ArrayList<>();
        // Makes one RecentSearch per word, in list order; an empty list gives an empty result.
        for (String word : words) {
            entries.add(new RecentSearch(word, language, System.currentTimeMillis()));
        }
        return entries;
    }

    public void showDailyContent(QuoteAndWordResult result) {
        // A result counts as present only when its English quote is non-null. For example, a
        // stored result with no qen is shown the same as no result.
        if (result != null && result.getQen() != null) {
            errorMessage.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            homeContentLayout.setVisibility(View.VISIBLE);

            // Quotes
            quoteEnCard.setQuote(result.getQen());
            quoteEnCard.setAuthor(result.getAen());
            // The second quote card is hidden when its quote or its author is empty, but its text
            // is still set. Null values do not hide it, because equalsIgnoreCase(null) is false.
            if ("".equalsIgnoreCase(result.getQin()) || "".equalsIgnoreCase(result.getAin())) {
                quoteHiCard.setVisibility(View.GONE);
            }
            quoteHiCard.setQuote(result.getQin());
            quoteHiCard.setAuthor(result.getAin());

            // Word
            wordCard.setWord(result.getWen());
            wordCard.setMeaning(result.getWin());

            // The listener is replaced on each result, so sharing uses the latest texts. The
            // button stays disabled until onActivityResult or the ad callback re-enables it.
            shareButton.setOnClickListener(v -> {
                shareButton.setClickable(false);
                CommonUtils.shareWordAndQuote(this, result.getQen(), result.getAen(), result.getQin(), result.getAin());
                // Set after the share call; it is logged only when the ad callback runs.
                sharedText = HomeFragment.this.getString(R.string.sharing_quote_both);
            });

            // The result is saved for the home-screen widgets, and the widgets are then refreshed
            // to show it.
            if (adManager != null) {
                adManager.setDailyResult(new QuoteAndWordItem(result));
                CommonUtils.updateWidgets(context);
            }
        } else {
            homeContentLayout.setVisibility(View.GONE);
            // With no result, being offline shows the first-use message, while being online keeps
            // the progress bar for a fetch that may still answer.
            if (!NetworkState.isConnected()) {
                progressBar.setVisibility(View.GONE);
                errorMessage.setText(getResources().getString(R.string.no_internet_first_use));
                errorMessage.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onSearchRequested(String word, String language, int searchType) {
        // hasConnection decides between a toast and a search tagged "link" for the tapped word.
        if (!historyManager.hasConnection()) {
            Toast.makeText(getActivity(), getString(R.string.no_internet_and_offline_dictionary_error), Toast.LENGTH_LONG).show();
        } else {
            CommonUtils.searchWord(getContext(), word, "link");
        }
    }
}
