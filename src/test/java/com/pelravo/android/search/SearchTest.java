package com.pelravo.android.search;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelravo.android.AppTestBase;
import com.pelravo.android.R;
import com.pelravo.android.history.HistoryManager;
import com.pelravo.android.history.entry.RecentSearch;
import com.pelravo.android.util.CommonUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
        // Results arrive from the stub server after a delay, so wait for them before asserting.
        await(() -> texts(tabView(results, MeaningListFragment.class)).contains("आग"));
        assertTrue(texts(tabView(results, MeaningListFragment.class)).containsAll(Arrays.asList("fire", "noun", "आग", "अग्नि")));

        // Tab positions: 1 definitions, 2 synonyms, 3 matches.
        showTab(results, 1);
        assertTrue(texts(tabView(results, DefinitionListFragment.class)).containsAll(Arrays.asList(
                "the flames, light and heat produced when something burns", "The fire kept us warm all night.")));
        showTab(results, 2);
        assertTrue(texts(tabView(results, SynonymListFragment.class)).containsAll(Arrays.asList("Synonyms", "flame", "blaze", "Antonyms")));
        showTab(results, 3);
        assertTrue(texts(tabView(results, MatchesListFragment.class)).contains("fire : आग"));

        // "e" carries the word and "l" the language code.
        Request request = sent("dictapi").get(0);
        assertEquals("fire", request.query("e", null));
        assertEquals("hi", request.query("l", null));

        // The finished search is in the history and counted for the rate prompt.
        assertEquals("fire", new HistoryManager(prefs(), context).getHistory().get(0).getWord());
        // One finished search adds exactly one to the rate prompt's counter.
        assertEquals(1, context.getSharedPreferences("rate_prompt", Context.MODE_PRIVATE).getInt("search_count", 0));
    }

    @Test
    public void emptyQueryOrNoConnectionSearchesNothing() {
        SearchActivity search = openSearchBox(startMain());
        // A query of only spaces starts no results screen and leaves the box open.
        submit(search, "   ");
        await(() -> true);
        assertNull(shadowOf(search).getNextStartedActivity());
        assertFalse(search.isFinishing());

        // Without a connection or an offline dictionary, a word is not searched either.
        goOffline();
        submit(search, "fire");
        // Offline, the tap starts nothing, shows a toast and sends no request.
        assertNull(shadowOf(search).getNextStartedActivity());
        assertEquals(context.getString(R.string.no_internet_for_search), ShadowToast.getTextOfLatestToast());
        assertTrue(sent("dictapi").isEmpty());
    }

    @Test
    public void unknownWordShowsTheServersSuggestionsAndATapSearchesOne() {
        SearchResultActivity results = searchFromHome("watr");
        View meaning = tabView(results, MeaningListFragment.class);
        await(() -> texts(meaning.findViewById(R.id.suggestion_linear_layout)).contains("water"));
        // The first entry of the suggestion area is the do-you-mean header, and the words follow
        // it.
        assertEquals(results.getString(R.string.do_you_mean), texts(meaning.findViewById(R.id.suggestion_linear_layout)).get(0));
        // A word not found is not kept in the history.
        assertTrue(new HistoryManager(prefs(), context).getHistory().isEmpty());

        viewWithText(meaning, "water").performClick();
        await(() -> texts(tabView(results, MeaningListFragment.class)).contains("पानी"));
        assertEquals("water", last(sent("dictapi")).query("e", null));
        // The toolbar title follows the word the suggestion searched.
        assertEquals("water", text(results, R.id.tv_toolbar_title));
    }

    @Test
    public void tapOnASynonymOrATranslationSearchesIt() {
        SearchResultActivity results = searchFromHome("bad");
        await(() -> texts(tabView(results, MeaningListFragment.class)).contains("बुरा"));
        showTab(results, 2);
        // Tapping a synonym searches it, and "rich" then appears among the new word's results.
        tapRow(tabView(results, SynonymListFragment.class), "poor");
        await(() -> texts(tabView(results, SynonymListFragment.class)).contains("rich"));
        assertEquals("poor", last(sent("dictapi")).query("e", null));

        showTab(results, 0);
        assertTrue(texts(tabView(results, MeaningListFragment.class)).contains("गरीब"));
        // Tapping a translation searches that word itself, and the English word then appears among
        // its meanings.
        tapRow(tabView(results, MeaningListFragment.class), "गरीब");
        TextView word = tabView(results, MeaningListFragment.class).findViewById(R.id.query_text);
        await(() -> word.getText().toString().equals("गरीब"));
        assertTrue(texts(tabView(results, MeaningListFragment.class)).contains("poor"));
        assertEquals("गरीब", last(sent("dictapi")).query("e", null));
    }

    @Test
    public void languagePickerChangesTheLanguageAndSearchesAgain() {
        SearchResultActivity results = searchFromHome("fire");
        await(() -> texts(tabView(results, MeaningListFragment.class)).contains("आग"));
        TextView badge = results.findViewById(R.id.language_badge);
        assertEquals("hi", badge.getText().toString());

        ((View) badge.getParent()).performClick();
        await(() -> true);
        tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.language_rv), "Bengali");
        // Changing the language searches the current word again, which makes a second request.
        await(() -> sent("dictapi").size() == 2);
        assertEquals("bn", last(sent("dictapi")).query("l", null));
        assertEquals("fire", last(sent("dictapi")).query("e", null));
        assertEquals("bn", prefs().getString("whichLanguage", null));
        assertEquals("bn", badge.getText().toString());

        // Picking the language already in use searches nothing.
        ((View) badge.getParent()).performClick();
        await(() -> true);
        tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.language_rv), "Bengali");
        await(() -> true);
        // Still 2: picking the same language again sent no request.
        assertEquals(2, sent("dictapi").size());
    }

    @Test
    public void severalWordsOfferAChoiceAndDismissingItClosesTheScreen() {
        // Two words lead to a chooser with one entry per word.
        CommonUtils.searchWord(context, "big house", "cts");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SearchResultActivity results = start(SearchResultActivity.class, started);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, chooser.getListView().getAdapter().getCount());
        // Item 1 is the second word, "house"; items count from 0.
        shadowOf(chooser).clickOnItem(1);
        await(() -> texts(tabView(results, MeaningListFragment.class)).contains("घर"));
        assertEquals("house", last(sent("dictapi")).query("e", null));
        assertFalse(results.isFinishing());

        // The same intent is used again to reach the chooser a second time.
        SearchResultActivity second = start(SearchResultActivity.class, started);
        // Cancelling the chooser without a choice finishes the screen.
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
        // Word and transliteration are joined by a tab character.
        assertTrue(texts(tabView(results, MeaningListFragment.class)).contains("पानी\t[pani]"));
        assertEquals("[Hide Transliteration]", toggle.getText().toString());
        toggle.performClick();
        await(() -> true);
        assertTrue(texts(tabView(results, MeaningListFragment.class)).contains("पानी"));
    }

    @Test
    public void emptyBoxShowsTheRecentSearchesAndTypingSuggestsWordsFromTheServer() {
        new HistoryManager(prefs(), context).addToHistory(new RecentSearch("fire", "hi", 0));
        SearchActivity search = openSearchBox(startMain());
        ListView list = search.findViewById(R.id.suggestion_list);
        // With the box empty, the list shows the search history.
        assertEquals("fire", list.getAdapter().getItem(0));

        ((EditText) search.findViewById(R.id.search_box)).setText("wa");
        // Server suggestions arrive after a delay and replace the history entries.
        await(() -> "war".equals(list.getAdapter().getItem(0)));
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) shown.add((String) list.getAdapter().getItem(i));
        assertEquals(Arrays.asList("war", "water"), shown);
        assertFalse(sent("utils/autocomplete.php").isEmpty());

        // Position 1 is "water", the second suggestion.
        shadowOf(list).performItemClick(1);
        SearchResultActivity results = next(SearchResultActivity.class, search);
        await(() -> texts(tabView(results, MeaningListFragment.class)).contains("पानी"));
    }

    @Test
    public void pronunciationPlaysTheServersRecording() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        String url = server.baseUrl() + "pronunciation/en2.mp3";
        // Registers the recording, 250 ms long with no preparation delay, so the shadow player
        // accepts this data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(250, 0));

        SearchResultActivity results = searchFromHome("fire");
        View meaning = tabView(results, MeaningListFragment.class);
        await(() -> texts(meaning).contains("आग"));
        // The first entry of the pronunciation row. Its child at index 1 is the tapped control.
        LinearLayout pronunciation = (LinearLayout) ((ViewGroup) meaning.findViewById(R.id.pronunciation_ll)).getChildAt(0);
        pronunciation.getChildAt(1).performClick();
        // The player created last is the one the tap set up.
        assertEquals(DataSource.toDataSource(url), last(players).getDataSource());
    }

    @Test
    public void resultsToolbarOpensTheSearchBoxOnTheWordOrListening() {
        SearchResultActivity results = searchFromHome("fire");
        await(() -> texts(tabView(results, MeaningListFragment.class)).contains("आग"));
        results.findViewById(R.id.tv_toolbar_title).performClick();
        SearchActivity box = next(SearchActivity.class, results);
        EditText text = box.findViewById(R.id.search_box);
        assertEquals("fire", text.getText().toString());
        // 4 is the length of "fire": the whole word is selected, so typing replaces it.
        assertEquals(4, text.getSelectionEnd() - text.getSelectionStart());

        shadowOf(results).clickMenuItem(R.id.voice_search);
        SearchActivity voice = next(SearchActivity.class, results);
        Intent listen = shadowOf(voice).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, listen.getAction());
        // Of the two heard words, the results screen ends up on "water".
        shadowOf(voice).receiveResult(listen, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("water", "waiter"))));
        SearchResultActivity heard = next(SearchResultActivity.class, voice);
        await(() -> texts(tabView(heard, MeaningListFragment.class)).contains("पानी"));
    }

    @Test
    public void unreachableServerStopsTheProgress() {
        // With the server stopped before the search, the request fails.
        server.stop();
        SearchResultActivity results = searchFromHome("fire");
        View meaning = tabView(results, MeaningListFragment.class);
        // The failure must still hide the progress and show the no-match text.
        await(() -> meaning.findViewById(R.id.search_progress).getVisibility() == View.GONE);
        assertTrue(texts(meaning).contains("No Match Found"));
    }

    // --- helpers

    private static <T> T last(List<T> list) {
        // Throws on an empty list.
        return list.get(list.size() - 1);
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
