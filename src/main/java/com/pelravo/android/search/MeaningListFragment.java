/*
 * Shows the headline of a searched word: the query, a favourite toggle, an add-to-vocabulary
 * button, a row of pronunciation buttons with flag icons, a bracketed translation line, a
 * transliteration toggle and a RecyclerView of meanings. When the result status is 2 it shows a
 * "do you mean" list of suggestions instead. All rendering goes through onSearchResult or
 * onSearchFailed, which refreshResults feeds from the shared SearchManager after onCreateView has
 * bound every view. The last normally rendered result is kept in a field for the add button and
 * the pronunciation clicks. The speech engine starts in onResume and is shut down, with the
 * player, in onPause.
 */
package com.pelravo.android.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.pelravo.android.Callback2;
import com.pelravo.android.IndicTextView;
import com.pelravo.android.R;
import com.pelravo.android.api.model.Pronunciation;
import com.pelravo.android.api.model.SearchResult;
import com.pelravo.android.history.entry.RecentSearch;
import com.pelravo.android.registration.RegistrationActivity;
import com.pelravo.android.search.adapter.MeaningAdapter;
import com.pelravo.android.util.AdUiHelper;
import com.pelravo.android.util.AppPreferences;
import com.pelravo.android.util.CommonUtils;
import com.pelravo.android.util.PronunciationPlayer;
import com.pelravo.android.util.StringUtils;
import com.pelravo.android.vocabulary.AddWordToListSheet;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment that shows the meanings of a searched word.
 */
public class MeaningListFragment extends SearchResultFragment implements View.OnClickListener {

    /**
     * Holds a heading plus one tappable view per suggestion. It is hidden whenever a normal result
     * is shown.
     */
    private LinearLayout suggestionLayout;
    private TextView translationView, transliterationButton;
    private LinearLayout meaningLayout;
    private TextView queryText;
    private LinearLayout pronunciationLayout;
    /**
     * The result last shown by the normal branch of onSearchResult. It stays null until then, and
     * onClick and playPronunciation read it rather than the SearchManager.
     */
    private SearchResult result;
    /**
     * Flag drawables indexed by pronunciation position. Filled in onCreateView with four entries.
     */
    private int[] flagResIds;
    private ImageButton favoriteButton;
    private ImageButton addButton;
    private String language;
    /**
     * The host activity as a callback that receives the suggestion the user tapped.
     */
    private Callback2<String> listener2;
    /**
     * Passed to every MeaningAdapter and decides the toggle label. onCreateView resets it to
     * false.
     */
    private boolean showTransliteration = false;
    private View rootView;
    /**
     * Theme colour resolved in onCreateView and used for the suggestion text.
     */
    private int secondaryColor;

    /**
     * Cached in onCreateView and used to build the pronunciation rows.
     */
    private Context context;

    /**
     * One params object each is shared by all pronunciation rows and all icons. showPronunciations
     * sets the margins on the same row object on every pass.
     */
    private LinearLayout.LayoutParams wordLayoutParams, pronunciationLayoutParams;

    public MeaningListFragment() {
        // Required empty public constructor
    }

    /**
     * The flag shown for pronunciation n is entry n; entries 0 and 1 are the same drawable.
     */
    private int[] getFlagResIds() {
        return new int[]{R.drawable.ic_indian_flag, R.drawable.ic_indian_flag,
                R.drawable.ic_england_flag, R.drawable.ic_united_states_flag};
    }

    private void openRegistration() {
        Intent intent = new Intent(getContext(), RegistrationActivity.class);
        startActivity(intent);
    }

    /**
     * Any exception is printed and swallowed, for example when suggestionLayout is still null
     * before onCreateView.
     */
    private void clearSuggestions() {
        try {
            suggestionLayout.removeAllViews();
            suggestionLayout.setVisibility(View.GONE);
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Only a positive answer opens the registration screen; a negative answer does nothing.
     */
    private void showLoginDialog() {
        AdUiHelper.showConfirmDialog(
                getContext(),
                getString(R.string.log_in),
                getString(R.string.log_in_for_list),
                getString(R.string.log_in),
                ok -> {
                    if (ok) openRegistration();
                }
        );
    }

    /**
     * Replays the SearchManager state: a stored exception wins over a stored result, and a null
     * result shows the progress bar.
     */
    private void refreshResults() {
        if (searchManager.getException() == null) {
            onSearchResult(searchManager.getResult());
        } else {
            onSearchFailed(searchManager.getException());
        }
    }

    /**
     * Every view built here gets the click handler, including the heading, which showSuggestions
     * then makes non-clickable. Tapping a suggestion hands it to the host through listener2 and
     * removes the whole suggestion list. The padding values are pixels.
     */
    private IndicTextView createSuggestionView(final String suggestion) {
        IndicTextView view = new IndicTextView(getContext());
        view.setText(suggestion);
        view.setPadding(16, 4, 4, 4);
        view.setTextColor(secondaryColor);
        view.setOnClickListener(v -> {
            listener2.accept(suggestion);
            clearSuggestions();
            suggestionLayout.setVisibility(View.GONE);
        });

        return view;
    }

    /**
     * The language is stored in the arguments bundle so onCreate can read it again after the
     * system recreates the fragment.
     */
    public static MeaningListFragment newInstance(String whichLanguage) {
        MeaningListFragment fragment = new MeaningListFragment();
        Bundle args = new Bundle();
        args.putString("whichLanguage", whichLanguage);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only the first character decides: for "abc" only 'a' is passed to
     * CommonUtils.getCharLanguage. A result of "en" shows the toggle, and anything else hides it.
     * A null or empty value hides it, while any exception from the lookup leaves the visibility as
     * it was.
     */
    private void updateTransliterationVisibility(String value) {
        try {
            if (TextUtils.isEmpty(value)) {
                transliterationButton.setVisibility(View.GONE);
                return;
            }
            char character = value.charAt(0);
            String lang = CommonUtils.getCharLanguage(character);
            if (lang.equals("en")) {
                transliterationButton.setVisibility(View.VISIBLE);
            } else {
                transliterationButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {}

    }

    /**
     * Renders again from the SearchManager so the new flag reaches a fresh MeaningAdapter and the
     * toggle label.
     */
    private void setShowTransliteration(boolean value) {
        showTransliteration = value;
        refreshResults();
    }

    /**
     * Every view must be bound before refreshResults, which uses them.
     * setShowTransliteration(false) then renders a second time, so each new view starts with
     * transliteration off even if the field was true from an earlier view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_meaning_list, container, false);
        secondaryColor = AdUiHelper.resolveThemeAttr(getContext().getTheme(), com.pelravo.android.R.attr.secondary).data;

        recyclerView = rootView.findViewById(R.id.meaning_list);
        favoriteButton = rootView.findViewById(R.id.favorite_button);
        addButton = rootView.findViewById(R.id.btn_add);
        translationView = rootView.findViewById(R.id.translation);
        queryText = rootView.findViewById(R.id.query_text);
        meaningLayout = rootView.findViewById(R.id.meaning_layout);
        pronunciationLayout = rootView.findViewById(R.id.pronunciation_ll);
        progressBar = rootView.findViewById(R.id.search_progress);

        suggestionLayout = rootView.findViewById(R.id.suggestion_linear_layout);
        transliterationButton = rootView.findViewById(R.id.tv_transliteration);
        // Both the add button and the transliteration label end up in onClick, which tells them
        // apart by view id.
        addButton.setOnClickListener(this::onClick);
        transliterationButton.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        recyclerView.setNestedScrollingEnabled(false);
        context = getContext();
        flagResIds = getFlagResIds();
        rootView.findViewById(R.id.action_long_text).setVisibility(View.GONE);
        wordLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        pronunciationLayoutParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        // Toggling needs a result to get the query; without one the icon is set to the empty
        // border. The toggle's return value chooses the icon. The entry is stamped with the
        // current time and the current language.
        favoriteButton.setOnClickListener(v -> {
            boolean favorite;
            if (searchManager.getResult() != null) {
                favorite = favoritesManager.toggleFavorite(
                        new RecentSearch(searchManager.getResult().getQ().getQuery(), language, System.currentTimeMillis())
                );
            } else {
                favorite = false;
            }

            favoriteButton.setImageResource(favorite ? R.drawable.ic_favorite_solid : R.drawable.ic_favorite_border);

        });

        refreshResults();
        setShowTransliteration(false);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            language = getArguments().getString("whichLanguage","hi");
        }
    }
    /**
     * EventBus handler for any posted String. Only later adapters and favourite entries see the
     * new language.
     */
    @Subscribe
    public void getLanguage(String newLanguage){
        language = newLanguage;
    }

    /**
     * Other view ids fall through and are ignored. The add branch passes the stored result, which
     * is null before any normal result has been shown.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add:
                saveToVocabulary(result);
                break;

            case R.id.tv_transliteration:
                setShowTransliteration(!showTransliteration);
                break;
        }
    }

    /**
     * Starts speech every time the fragment resumes, pairing with the shutdown in onPause, so the
     * engine is only alive between these two calls.
     */
    @Override
    public void onResume() {
        super.onResume();
        PronunciationPlayer.initTts(getContext());
    }

    /**
     * Releases both the speech engine and the audio player on every pause; onResume starts speech
     * again.
     */
    @Override
    public void onPause() {
        super.onPause();
        PronunciationPlayer.shutdownTts();
        PronunciationPlayer.releasePlayer();
    }

    /**
     * Rebuilds the list from scratch: a non-clickable heading followed by one tappable view per
     * suggestion in the given order. Two suggestions give three child views.
     */
    private void showSuggestions(ArrayList<String> suggestions) {
        suggestionLayout.removeAllViews();

        TextView heading = createSuggestionView(getResources().getString(R.string.do_you_mean));
        heading.setClickable(false);
        heading.setTextColor(AdUiHelper.resolveThemeAttr(getContext().getTheme(), com.pelravo.android.R.attr.secondary).data);
        suggestionLayout.addView(heading);


        for (int i = 0; i < suggestions.size(); i++) {
            suggestionLayout.addView(createSuggestionView(suggestions.get(i)));
        }
        suggestionLayout.setVisibility(View.VISIBLE);

    }

    /**
     * The checks run in order: no network shows a toast, a logged-out user gets the login dialog,
     * and only a connected, logged-in user opens the add-to-list sheet for the given result.
     */
    private void saveToVocabulary(SearchResult result) {
        if( !CommonUtils.isNetworkAvailable(getContext())) {
            Toast.makeText(getContext(), "Device is offline!", Toast.LENGTH_SHORT).show();
        } else {
            boolean loggedIn = AppPreferences.getInstance(getContext()).isLoggedIn();
            if( loggedIn ) {
                AddWordToListSheet bottomSheet = new AddWordToListSheet(result);
                bottomSheet.show(getParentFragmentManager(), null);
            } else {
                showLoginDialog();
            }
        }
    }

    /**
     * Hides the long-text action again after onCreateView has returned.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.action_long_text).setVisibility(View.GONE);
    }

    /**
     * Hides the headline parts and shows the list with an empty adapter. The long-text action gets
     * a click handler tied to the current query.
     */
    @Override
    public void onSearchFailed(Exception exception) {
        progressBar.setVisibility(View.GONE);
        translationView.setVisibility(View.GONE);
        meaningLayout.setVisibility(View.GONE);
        pronunciationLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setAdapter(new MeaningAdapter(getContext(), new SearchResult(), listener, language, showTransliteration));
        CommonUtils.setTranslateOnClick(rootView.findViewById(R.id.action_long_text),
                searchManager.getQuery());

    }


    @Override
    public void onAttach(Context context) {
        // listener2 is assigned before the SearchListener check, so a host that fails either
        // requirement stops the attach with an exception.
        super.onAttach(context);
        // Whatever getActivity() returns is cast unchecked to Callback2, so it must implement that type or
        // this throws ClassCastException.
        Object obj = getActivity();
        listener2 = (Callback2) obj;

        if (context instanceof SearchListener) {
            listener = (SearchListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onSearchResult(SearchResult result) {
        // A null result means nothing has arrived yet, so the meanings are hidden and the spinner
        // is shown.
        if (recyclerView != null && result != null) {
            String resStr = "listUpdated " + result.getQ().getQuery();
            String sizeStr = "SIZE " + result.getP().size();
            // Status 2 switches to the suggestion view: the label text is cleared and every other
            // part is hidden.
            if (result.getQ().getStatus() == 2) {
                transliterationButton.setText("");
                showSuggestions(result.getQ().getSuggestions());
                meaningLayout.setVisibility(View.GONE);
                pronunciationLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                translationView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
            } else {
                suggestionLayout.setVisibility(View.GONE);
                meaningLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                translationView.setVisibility(View.VISIBLE);
                pronunciationLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.invalidate();
                // The label names the action a tap would take, so it reads "Hide" while
                // transliteration is on.
                if (showTransliteration) {
                    transliterationButton.setText("[Hide Transliteration]");
                } else {
                    transliterationButton.setText("[Show Transliteration]");
                }
                updateTransliterationVisibility(result.getQ().getQuery());
                recyclerView.setAdapter(new MeaningAdapter(getContext(), result, listener, language, showTransliteration));

                // Everything below reads list elements. An IndexOutOfBoundsException, for example
                // get(0) on an empty getP(), hides the translation and the pronunciation row
                // instead of crashing, while work already done, such as the favourite icon, stays.
                try {
                    if (favoriteButton != null) {
                        boolean favourite = favoritesManager.isFavorite(result.getQ().getQuery());
                        favoriteButton.setImageResource(favourite ? R.drawable.ic_favorite_solid : R.drawable.ic_favorite_border);
                    }
                    if (result.getP().size() <= 0) {
                        pronunciationLayout.setVisibility(View.GONE);
                    } else {
                        pronunciationLayout.setVisibility(View.VISIBLE);
                    }
                    if (queryText != null) {
                        queryText.setText(result.getQ().getQuery());
                    }
                    this.result = result;

                    // The translation line is the first text of the first pronunciation in
                    // brackets, so "abc" becomes "[ abc ]". A blank text hides both the
                    // translation and the pronunciation row.
                    String text = result.getP().get(0).getPs().get(0);
                    if (StringUtils.isBlank(text)) {
                        translationView.setVisibility(View.GONE);
                        pronunciationLayout.setVisibility(View.GONE);
                    } else {
                        if (translationView != null) {
                            translationView.setText(String.format("[ %s ]", text));
                        }
                    }
                    // Still runs after a blank text, so the row is rebuilt even while it is
                    // hidden.
                    showPronunciations(result.getP());
                } catch (IndexOutOfBoundsException e) {
                    translationView.setVisibility(View.GONE);
                    pronunciationLayout.setVisibility(View.GONE);
                }
            }
        } else {
            meaningLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Replaces the row with one horizontal group per pronunciation: a flag from flagResIds at the
     * same index, then a play button. Because the array has four entries, a fifth pronunciation
     * throws an ArrayIndexOutOfBoundsException, which onSearchResult catches as an
     * IndexOutOfBoundsException.
     */
    private void showPronunciations(ArrayList<Pronunciation> words) {
        if (pronunciationLayout.getChildCount() > 0)
            pronunciationLayout.removeAllViews();
        for (int wordNo = 0; wordNo < words.size(); wordNo++) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);

            ImageView languageIcon = new ImageView(context);
            // Buttons
            AppCompatImageButton playButton = new AppCompatImageButton(context);

            playButton.setLayoutParams(wordLayoutParams);
            playButton.setBackgroundResource(R.color.transparent);

            // The play icon is tinted with the theme's body text colour, resolved once per row.
            int bodyText =
                    AdUiHelper.resolveThemeAttr(getContext().getTheme(), R.attr.bodyText).data;
            AdUiHelper.setIconWithTint(playButton, getContext(), R.drawable.ic_audio_default, bodyText);
            languageIcon.setImageResource(flagResIds[wordNo]);
            languageIcon.setLayoutParams(wordLayoutParams);
            // add views
            layout.addView(languageIcon);
            layout.addView(playButton);
            layout.setPadding(8, 0, 0, 0);
            // The container of both the font icon and button
            pronunciationLayoutParams.setMargins(0, 0, 8, 0);
            layout.setLayoutParams(pronunciationLayoutParams);
            bindPronunciationClick(wordNo, playButton, languageIcon);

            pronunciationLayout.addView(layout);
        }
    }

    /**
     * Tapping either the flag or the button plays the same pronunciation. Each lambda captures its
     * own wordNo, so every row keeps its index.
     */
    private void bindPronunciationClick(int wordNo, AppCompatImageButton playButton, ImageView languageIcon) {
        playButton.setOnClickListener(v -> playPronunciation(playButton, wordNo));
        languageIcon.setOnClickListener(v -> playPronunciation(playButton, wordNo));
    }

    /**
     * Switches the icon to the pressed state, then plays using the pronunciation id at wordNo from
     * the stored result and the query, handing the button to PronunciationPlayer. It reads
     * this.result, so only a result that onSearchResult has already rendered is played.
     */
    private void playPronunciation(AppCompatImageButton playButton, int wordNo) {
        int bodyText =
                AdUiHelper.resolveThemeAttr(getContext().getTheme(), R.attr.bodyText).data;
        AdUiHelper.setIconWithTint(playButton, getContext(), R.drawable.ic_audio_pressed, bodyText);
        String pronunciationId = result.getP().get(wordNo).getId();
        String query = result.getQ().getQuery();
        PronunciationPlayer.playSpeech(getContext(), pronunciationId, query, playButton);
    }

}
