/*
 * Shows search results in a four-tab pager and starts every search from this screen. A query can
 * arrive by intent, from a tab fragment through SearchListener, from a tapped link through accept,
 * or from a word picked in a chooser dialog. Each path ends in performSearch, which records the
 * query in the static lastQuery, sets the toolbar title and asks SearchManager to search.
 * language, source and searchType are kept in fields and carried across recreation in the
 * saved-state bundle. The language is also saved into SearchManager, and changing it rebuilds the
 * tabs.
 */
package com.pelravo.android.search;

import androidx.multidex.MultiDex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.pelravo.android.BaseActivity;
import com.pelravo.android.Callback2;
import com.pelravo.android.R;
import com.pelravo.android.PelravoApplication;
import com.pelravo.android.capturetotranslate.ImageTextDetectorActivity;
import com.pelravo.android.history.entry.RecentSearch;
import com.pelravo.android.ratedialog.RatePrompt;
import com.pelravo.android.util.AdUiHelper;
import com.pelravo.android.util.CommonUtils;
import com.pelravo.android.util.FontUtils;
import com.pelravo.android.util.NetworkState;

import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class SearchResultActivity extends BaseActivity implements SearchResultFragment.SearchListener, Callback2<String> {

    // Last searched query, shared across instances; restored into the toolbar title
    // and searched again after a language change.
    private static String lastQuery;

    @Inject
    SearchManager searchManager;

    @Inject
    SharedPreferences preferences;
    private TextView toolbarTitle;
    /**
     * Language of the current search. It is set from the intent, the saved state or the language
     * picker, and shown in the menu badge.
     */
    private String language;
    /**
     * Source label passed to SearchManager.search, taken from the "src" extra or the saved state.
     * accept and onSearchRequested pass "link" instead and leave this field unchanged.
     */
    private String source;
    private SearchPagerAdapter pagerAdapter;
    /**
     * Set by the intent, the saved state or onSearchRequested, and passed to every search;
     * defaults to 0 when absent.
     */
    private int searchType;
    /**
     * Assigned only in onCreateOptionsMenu, so updateLanguageBadge must not run before the menu
     * has been created.
     */
    private TextView languageBadge;

    /**
     * Package-visible so SearchResultActivity_ViewBinding can assign it during ButterKnife.bind.
     */
    ViewPager mViewPager;

    /**
     * Loads a banner into the ads container; the callback's result is ignored.
     */
    private void loadAds() {
        AdUiHelper.loadBannerAd(this, (FrameLayout) findViewById(R.id.ads_container), true, aBoolean -> { });
    }

    /**
     * Filled by the view binding from a string resource, and shown whenever offline data is
     * unavailable.
     */
    String noInternetError;
    /**
     * Stays true unless a word is picked in the chooser, so dismissing the chooser without a pick
     * closes the activity.
     */
    private boolean shouldFinish = true;
    /**
     * Read from the "quick_search" extra and passed to SearchManager.search as 1 when true or 0
     * when false.
     */
    private boolean quickSearch = false;

    private void updateLanguageBadge() {
        languageBadge.setText(language);
    }


    /**
     * The base context is attached before MultiDex.install(this) is called, so that call receives an activity
     * whose context is already set.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        MultiDex.install(this);
    }

    /**
     * Callback2 entry for a tapped link: searches with the language stored in SearchManager and
     * the source "link".
     */
    @Override
    public void accept(String s) {
        performSearch(s, searchManager.getSavedLanguage(), "link");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Tapping the title opens SearchActivity in select mode, prefilled with the current title
        // text.
        if (v.getId() == R.id.tv_toolbar_title) {
            openSearchActivity(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String start = "searchresultactivity oncreate:" + System.currentTimeMillis();

        setContentView(R.layout.activity_search_result);
        // Views are bound and fields injected on the next line; both must be done before
        // handleIntent runs, because it uses searchManager.
        ButterKnife.bind(this);
        ((PelravoApplication) getApplicationContext()).getSearchComponent().inject(this);
        setupToolbar();
        toolbarTitle = findViewById(R.id.tv_toolbar_title);
        toolbarTitle.setOnClickListener(this);

        AppBarLayout.LayoutParams p = (AppBarLayout.LayoutParams) findViewById(R.id.toolbar).getLayoutParams();
        p.setScrollFlags(5);

        // lastQuery is static, so a new instance shows the previous query as its title before any
        // search of its own.
        if (lastQuery != null) {
            toolbarTitle.setText(FontUtils.withFont(this, lastQuery));
        }

        loadAds();

        // noinspection ConstantConditions
        pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager());
        // The adapter is attached before the tabs are linked, because setupWithViewPager reads
        // each tab title from it.
        mViewPager.setAdapter(pagerAdapter);
        // noinspection ConstantConditions
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(mViewPager);
        // The intent is handled only on a fresh start; after recreation the fragments keep their
        // state, and lastQuery, being static, still restores the title. It waits for the pager's
        // first layout, which adds the tabs: they take the outcome from the event bus, and an
        // outcome posted before they are there would be lost, leaving them loading.
        if (savedInstanceState == null) {
            mViewPager.post(() -> handleIntent(getIntent()));
        } else {
            // Keys match those written in onSaveInstanceState; a missing searchType falls back to
            // 0.
            language = savedInstanceState.getString("whichLanguage");
            source = savedInstanceState.getString("src");
            searchType = savedInstanceState.getInt("nt", 0);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("whichLanguage", language);
        outState.putString("src", source);
        outState.putInt("nt", searchType);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);

        final MenuItem changeLanguageItem = menu.findItem(R.id.change_language);

        View actionView = changeLanguageItem.getActionView();
        languageBadge = actionView.findViewById(R.id.language_badge);

        updateLanguageBadge();

        // Clicks land on the action view rather than the item, so they are forwarded with the same
        // item to reach the change_language branch.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(changeLanguageItem);
            }
        });

        return true;

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Unlike in onCreate, a new intent is handled at once rather than posted to the pager.
        handleIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //noinspection SimplifiableIfStatement
        if (item.getItemId() == R.id.search) {
            // Without offline data, the search item only shows the error and refreshes the menu,
            // and returns false without calling super.
            if (!searchManager.isOfflineDataAvailable()) {
                Toast.makeText(this, noInternetError, Toast.LENGTH_LONG).show();
                invalidateOptionsMenu();
                return false;
            }
            openSearchActivity(false);

        } else if (item.getItemId() == android.R.id.home) {
            // Returns to the previous screen; the result still falls through to super below.
            finish();
        } else if (item.getItemId() == R.id.capture) {
            ImageTextDetectorActivity.start(this);
        } else if (item.getItemId() == R.id.voice_search) {
            Intent intent = new Intent(this, SearchActivity.class);
            intent.putExtra("is_voice_search", true);
            startActivity(intent);
        } else if (item.getItemId() == R.id.change_language) {
            // After the picker, the language saved by SearchManager becomes current and is posted
            // on the default bus. notifyDataSetChanged then recreates every tab because
            // getItemPosition returns POSITION_NONE. When fromPicker is false, the last query is
            // searched again in the new language.
            CommonUtils.showLanguagePicker(this, preferences, new Callback2<Boolean>() {
                @Override
                public void accept(Boolean fromPicker) {
                    language = searchManager.getSavedLanguage();
                    EventBus.getDefault().post(language);
                    pagerAdapter.notifyDataSetChanged();
                    if (!fromPicker) {
                        performSearch(lastQuery, language, source);
                    }
                    updateLanguageBadge();
                }

            });
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Offers several words for a search. The item listener runs before the dialog dismisses, so a
     * pick clears shouldFinish in time, and only a dismissal without a pick finishes the activity.
     */
    private void showWordChooser(final String[] words, final String language) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertStyle);
        builder.setCancelable(true);
        builder.setTitle(getString(R.string.chose_a_word_for_search));
        builder.setItems(words,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        performSearch(words[which], language, source);
                        shouldFinish = false;
                    }
                });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (shouldFinish) {
                    finish();
                }
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void handleIntent(Intent queryIntent) {
        // Missing extras give searchType 0 and quickSearch false; language and source can be null.
        searchType = queryIntent.getIntExtra("nt", 0);
        language = queryIntent.getStringExtra("whichLanguage");
        quickSearch = queryIntent.getBooleanExtra("quick_search", false);
        source = queryIntent.getStringExtra("src");
        // The saved language is what accept and the picker callback later read back through
        // getSavedLanguage.
        searchManager.saveLanguage(language);
        // The toolbar's language badge shows the language of this intent.
        invalidateOptionsMenu();

        String query = queryIntent.getStringExtra("query");
        // ACTION_SEARCH searches the query as given, and the suggestion action searches only when
        // a query is present. Any other action needs a "search_word" array: requireNonNull throws
        // if it is absent, and for example {"a","b"} opens the chooser.
        if (Intent.ACTION_SEARCH.equals(queryIntent.getAction())) {
            performSearch(query, language, source);
        } else if ("select_search_suggestion".equals(queryIntent.getAction())) {
            if (query != null) {
                performSearch(query, language, source);
            }
        } else {
            NetworkState.refreshNetworkState(this);
            String[] words = Objects.requireNonNull(queryIntent.getStringArrayExtra("search_word"));
            searchWords(words, language);
        }
    }

    /**
     * Called by a tab fragment. The title first gets the plain query; performSearch then resets it
     * with the font, but only when offline data is available. Without offline data, the title
     * shows the new query while no search runs.
     */
    @Override
    public void onSearchRequested(String query, String language, int searchType) {
        if (toolbarTitle != null) {
            toolbarTitle.setText(query);
        }
        this.searchType = searchType;
        performSearch(query, language, "link");
    }

    @Override
    public void onResultsUpdated(List<Integer> ids, List<RecentSearch> recentSearches, boolean updated) {

    }

    /**
     * One word is searched directly and two or more open the chooser. An empty array does nothing,
     * so no search starts.
     */
    private void searchWords(String[] words, String language) {
        int count = words.length;
        if (count == 1) {
            performSearch(words[0], language, source);
        } else if (count > 1) {
            showWordChooser(words, language);
        }
    }

    /**
     * The current title text is passed on, so the search screen opens with the query being shown.
     */
    private void openSearchActivity(boolean isSelectMode) {
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("search_word", toolbarTitle.getText().toString());
        intent.putExtra("is_select", isSelectMode);
        startActivity(intent);
    }

    /*
    Search
     */
    public void performSearch(String query, String language, String src) {
        String start = "SRA start search(" + query + "):" + System.currentTimeMillis();
        // Checked first, so lastQuery and the title keep the previous query when the search cannot
        // run.
        if (!searchManager.isOfflineDataAvailable()) {
            Toast.makeText(this, noInternetError, Toast.LENGTH_LONG).show();
            return;
        }

        lastQuery = query;

        if (toolbarTitle != null) {
            toolbarTitle.setText(FontUtils.withFont(this, query));
        }

        // Counted only for searches that get past the offline check and are about to reach
        // SearchManager.
        RatePrompt.incrementCount(this, "search_count");
        searchManager.search(query, language, searchType, src, quickSearch ? 1 : 0);
    }

    @Override
    public void refreshContent() {
    }

    /**
     * Four fixed tabs in the order meaning, definition, synonyms and matches; getItem and getPageTitle must
     * keep the same position order.
     */
    public class SearchPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

        public SearchPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each tab is created with the current language. Positions beyond 3 return null, which
            // getCount of 4 never requests.
            switch (position) {
                case 0:
                    return MeaningListFragment.newInstance(language);
                case 1:
                    return DefinitionListFragment.newInstance(language);
                case 2:
                    return SynonymListFragment.newInstance(language);
                case 3:
                    return MatchesListFragment.newInstance(language);
                default:
                    return null;
            }

        }

        @Override
        public int getCount() {

            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.meaning);
                case 1:
                    return getString(R.string.definition);
                case 2:
                    return getString(R.string.synonyms_antonyms);
                case 3:
                    return getString(R.string.matches);
                default:
                    return null;
            }
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged drop and recreate every tab, which is how a
         * language change reaches the fragments.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
