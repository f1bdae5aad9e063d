package com.pelravo.android.search;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelravo.android.AppTestBase;
import com.pelravo.android.MainActivity;
import com.pelravo.android.R;
import com.pelravo.android.api.OfflineApiService;
import com.pelravo.android.api.OnlineSearchRepository;
import com.pelravo.android.api.SearchRepositoryFactory;
import com.pelravo.android.history.HistoryManager;
import com.pelravo.android.history.entry.RecentSearch;
import com.pelravo.android.util.CommonUtils;
import com.pelravo.android.widget.WordAndQuoteWidget;


import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.Request;

import static com.pelravo.android.search.SearchScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppTestBase {

    @Test
    public void wordTypedInSearchBoxShowsItsMeaningsDefinitionsAndSynonyms() {
        SearchResultActivity results = searchFromHome("fire");
        await(() -> texts(tabView(results, MeaningListFragment.class)).contains("आग"));
        assertTrue(texts(tabView(results, MeaningListFragment.class)).containsAll(Arrays.asList("fire", "noun", "आग", "अग्नि")));

        showTab(results, 1);
        assertTrue(texts(tabView(results, DefinitionListFragment.class)).containsAll(Arrays.asList(
                "the flames, light and heat produced when something burns", "The fire kept us warm all night.")));
        showTab(results, 2);
        assertTrue(texts(tabView(results, SynonymListFragment.class)).containsAll(Arrays.asList("Synonyms", "flame", "blaze", "Antonyms")));
        showTab(results, 3);
        assertTrue(texts(tabView(results, MatchesListFragment.class)).contains("fire : आग"));

        Request sent = dictapiRequests().get(0);
        assertEquals("fire", sent.query("e", null));
        assertEquals("hi", sent.query("l", null));

        // The finished search is in the history and counted for the rate prompt.
        assertEquals("fire", new HistoryManager(prefs(), context).getHistory().get(0).getWord());
        assertEquals(1, context.getSharedPreferences("rate_prompt", Context.MODE_PRIVATE).getInt("search_count", 0));
    }

    @Test
    public void emptyQueryDoesNothing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SearchActivity search = openSearchBox(main);
        submit(search, "   ");
        await(() -> true);
        assertNull(shadowOf(search).getNextStartedActivity());
        assertFalse(search.isFinishing());
        assertTrue(dictapiRequests().isEmpty());
    }

    @Test
    public void unknownWordShowsTheServersSuggestionsAndATapSearchesOne() {
        SearchResultActivity results = searchFromHome("watr");
        View meaning = tabView(results, MeaningListFragment.class);
        await(() -> texts(meaning.findViewById(R.id.suggestion_linear_layout)).contains("water"));
        assertEquals(results.getString(R.string.do_you_mean), texts(meaning.findViewById(R.id.suggestion_linear_layout)).get(0));
        // A word not found is not kept in the history.
        assertTrue(new HistoryManager(prefs(), context).getHistory().isEmpty());

        viewWithText(meaning, "water").performClick();
        await(() -> texts(tabView(results, MeaningListFragment.class)).contains("पानी"));
        assertEquals("water", last(dictapiRequests()).query("e", null));
        assertEquals("water", ((TextView) results.findViewById(R.id.tv_toolbar_title)).getText().toString());
    }

    @Test
    public void tapOnASynonymOrATranslationSearchesIt() {
        SearchResultActivity results = searchFromHome("bad");
        await(() -> texts(tabView(results, MeaningListFragment.class)).contains("बुरा"));
        showTab(results, 2);
        tapRow(tabView(results, SynonymListFragment.class), "poor");
        await(() -> texts(tabView(results, SynonymListFragment.class)).contains("rich"));
        assertEquals("poor", last(dictapiRequests()).query("e", null));

        showTab(results, 0);
        assertTrue(texts(tabView(results, MeaningListFragment.class)).contains("गरीब"));
        tapRow(tabView(results, MeaningListFragment.class), "गरीब");
        TextView word = tabView(results, MeaningListFragment.class).findViewById(R.id.query_text);
        await(() -> word.getText().toString().equals("गरीब"));
        assertTrue(texts(tabView(results, MeaningListFragment.class)).contains("poor"));
        assertEquals("गरीब", last(dictapiRequests()).query("e", null));
    }

    @Test
    public void languagePickerChangesTheLanguageAndSearchesAgain() {
        SearchResultActivity results = searchFromHome("fire");
        await(() -> texts(tabView(results, MeaningListFragment.class)).contains("आग"));
        TextView badge = results.findViewById(R.id.language_badge);
        assertEquals("hi", badge.getText().toString());

        ((View) badge.getParent()).performClick();
        await(() -> true);
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.language_rv);
        tapRow(sheet, "Bengali");
        await(() -> dictapiRequests().size() == 2);
        assertEquals("bn", last(dictapiRequests()).query("l", null));
        assertEquals("fire", last(dictapiRequests()).query("e", null));
        assertEquals("bn", prefs().getString("whichLanguage", null));
        assertEquals("bn", badge.getText().toString());

        // Picking the language already in use searches nothing.
        ((View) badge.getParent()).performClick();
        await(() -> true);
        tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.language_rv), "Bengali");
        await(() -> true);
        assertEquals(2, dictapiRequests().size());
    }

    @Test
    public void severalWordsOfferAChoiceAndDismissingItClosesTheScreen() {
        CommonUtils.searchWord(context, "big house", "cts");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SearchResultActivity results = start(SearchResultActivity.class, started);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, chooser.getListView().getAdapter().getCount());
        shadowOf(chooser).clickOnItem(1);
        await(() -> texts(tabView(results, MeaningListFragment.class)).contains("घर"));
        assertEquals("house", last(dictapiRequests()).query("e", null));
        assertFalse(results.isFinishing());

        SearchResultActivity second = start(SearchResultActivity.class, started);
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        await(() -> true);
        assertTrue(second.isFinishing());
    }

    @Test
    public void transliterationToggleShowsTheLatinSpellings() {
        SearchResultActivity results = searchFromHome("water");
        await(() -> texts(tabView(results, MeaningListFragment.class)).contains("पानी"));
        TextView toggle = tabView(results, MeaningListFragment.class).findViewById(R.id.tv_transliteration);
        assertEquals("[Show Transliteration]", toggle.getText().toString());
        toggle.performClick();
        await(() -> true);
        assertTrue(texts(tabView(results, MeaningListFragment.class)).contains("पानी\t[pani]"));
        assertEquals("[Hide Transliteration]", toggle.getText().toString());
        toggle.performClick();
        await(() -> true);
        assertTrue(texts(tabView(results, MeaningListFragment.class)).contains("पानी"));
    }

    @Test
    public void typingSuggestsWordsFromTheServer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SearchActivity search = openSearchBox(main);
        ((EditText) search.findViewById(R.id.search_box)).setText("wa");
        ListView list = search.findViewById(R.id.suggestion_list);
        await(() -> list.getAdapter().getCount() > 0);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) shown.add((String) list.getAdapter().getItem(i));
        assertEquals(Arrays.asList("war", "water"), shown);
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("utils/autocomplete.php")));

        shadowOf(list).performItemClick(1);
        SearchResultActivity results = start(SearchResultActivity.class, shadowOf(search).getNextStartedActivity());
        await(() -> texts(tabView(results, MeaningListFragment.class)).contains("पानी"));
    }

    @Test
    public void pronunciationPlaysTheServersRecording() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        String url = server.baseUrl() + "pronunciation/en2.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(250, 0));

        SearchResultActivity results = searchFromHome("fire");
        View meaning = tabView(results, MeaningListFragment.class);
        await(() -> texts(meaning).contains("आग"));
        LinearLayout pronunciation = (LinearLayout) ((ViewGroup) meaning.findViewById(R.id.pronunciation_ll)).getChildAt(0);
        pronunciation.getChildAt(1).performClick();
        assertEquals(DataSource.toDataSource(url), last(players).getDataSource());
    }

    @Test
    public void withoutConnectionOrOfflineDictionaryNothingIsSearched() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SearchActivity search = openSearchBox(main);
        submit(search, "fire");
        assertNull(shadowOf(search).getNextStartedActivity());
        assertEquals(context.getString(R.string.no_internet_for_search), ShadowToast.getTextOfLatestToast());
        assertTrue(dictapiRequests().isEmpty());
    }

    @Test
    public void widgetSearchButtonOpensTheSearchBoxWithTheRecentSearches() {
        new HistoryManager(prefs(), context).addToHistory(new RecentSearch("fire", "hi", 0));
        // The widget shows (and binds its buttons) once the app has loaded the day's word and quote.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView word = main.findViewById(R.id.word_card_home).findViewById(R.id.word);
        await(() -> word.getText().length() > 0);
        AppWidgetManager widgets = AppWidgetManager.getInstance(context);
        int id = shadowOf(widgets).createWidget(WordAndQuoteWidget.class, R.layout.word_and_quote_widget);
        shadowOf(widgets).getViewFor(id).findViewById(R.id.ib_search).performClick();
        SearchActivity search = start(SearchActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ListView list = search.findViewById(R.id.suggestion_list);
        assertEquals("fire", list.getAdapter().getItem(0));
    }

    @Test
    public void resultsToolbarOpensTheSearchBoxOnTheWordOrListening() {
        SearchResultActivity results = searchFromHome("fire");
        await(() -> texts(tabView(results, MeaningListFragment.class)).contains("आग"));
        results.findViewById(R.id.tv_toolbar_title).performClick();
        SearchActivity box = start(SearchActivity.class, shadowOf(results).getNextStartedActivity());
        EditText text = box.findViewById(R.id.search_box);
        assertEquals("fire", text.getText().toString());
        assertEquals(4, text.getSelectionEnd() - text.getSelectionStart());

        shadowOf(results).clickMenuItem(R.id.voice_search);
        SearchActivity voice = start(SearchActivity.class, shadowOf(results).getNextStartedActivity());
        Intent listen = shadowOf(voice).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, listen.getAction());
        shadowOf(voice).receiveResult(listen, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("water", "waiter"))));
        SearchResultActivity heard = start(SearchResultActivity.class, shadowOf(voice).getNextStartedActivity());
        await(() -> texts(tabView(heard, MeaningListFragment.class)).contains("पानी"));
    }

    @Test
    public void offlineDictionaryIsChosenOnlyWhenInstalled() {
        SearchRepositoryFactory factory = new SearchRepositoryFactory(null, null, EventBus.getDefault(), prefs());
        prefs().edit().putInt("search_offline", 3).commit();
        assertTrue(factory.createRepository() instanceof OnlineSearchRepository);
        prefs().edit().putInt("DATABASE_STATUS", 2).commit();
        assertTrue(factory.createRepository() instanceof OfflineApiService);
        prefs().edit().putInt("search_offline", 0).commit();
        assertTrue(factory.createRepository() instanceof OnlineSearchRepository);
    }

    @Test
    public void unreachableServerStopsTheProgress() {
        server.stop();
        SearchResultActivity results = searchFromHome("fire");
        View meaning = tabView(results, MeaningListFragment.class);
        await(() -> meaning.findViewById(R.id.search_progress).getVisibility() == View.GONE);
        assertTrue(texts(meaning).contains("No Match Found"));
    }

    // --- helpers

    private android.content.SharedPreferences prefs() {
        return context.getSharedPreferences("pelravo_cfg", Context.MODE_PRIVATE);
    }

    private List<Request> dictapiRequests() {
        return server.requests().stream().filter(r -> r.path.equals("dictapi")).collect(Collectors.toList());
    }

    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    /** The view of the results tab of that type. */
    static View tabView(SearchResultActivity results, Class<? extends Fragment> type) {
        for (Fragment f : results.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return f.getView();
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /** Swipes the pager to a tab. */
    static void showTab(SearchResultActivity results, int position) {
        ((ViewPager) results.findViewById(R.id.container)).setCurrentItem(position, false);
        await(() -> true);
    }

    /** Taps the row of a list that shows the text. */
    static void tapRow(View list, String text) {
        TextView view = viewWithText(list, text);
        if (view == null) throw new AssertionError("no row " + text + " in " + texts(list));
        View row = view;
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        // Some lists take the tap on the text (the language picker), most on the whole row.
        (view.hasOnClickListeners() ? view : row).performClick();
        await(() -> true);
    }
}
