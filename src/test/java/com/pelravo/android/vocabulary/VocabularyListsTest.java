package com.pelravo.android.vocabulary;

import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.android.MainActivity;
import com.pelravo.android.R;
import com.pelravo.android.favorites.FavoriteListFragment;
import com.pelravo.android.favorites.FavoriteManager;
import com.pelravo.android.history.entry.RecentSearch;
import com.pelravo.android.registration.RegistrationActivity;
import com.pelravo.android.search.MeaningListFragment;
import com.pelravo.android.search.SearchResultActivity;
import com.pelravo.android.util.CommonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import java.util.List;
import java.util.stream.Collectors;

import stubserver.ServerState;
import stubserver.VocabularyEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VocabularyListsTest extends VocabTestBase {

    @Test
    public void createListAddTwoWordsSeeThemAndDeleteOne() {
        ServerState.Member member = signIn("ann@example.com", "Ann");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        click(main, R.id.nav_menu);
        click(main, R.id.btn_vocab);
        await(() -> main.findViewById(R.id.new_vocab).isShown());
        CreateListDialogFragment sheet = openCreateSheet(main);
        ((EditText) sheet.getView().findViewById(R.id.edit_name)).setText("Feelings");
        sheet.getView().findViewById(R.id.btn_create).performClick();
        await(() -> server.state.vocab.lists.values().stream().anyMatch(l -> l.name.equals("Feelings")));
        RecyclerView privateLists = main.findViewById(R.id.recycler_private);
        await(() -> row(privateLists, "Feelings") != null);
        VocabularyEndpoints.WordList list = server.state.vocab.lists.values().stream().filter(l -> l.name.equals("Feelings")).findFirst().get();
        assertEquals(member.id, list.uid);
        assertEquals("en", list.lang);

        controller.pause().stop();
        addFromSearch("happy", "Feelings");
        addFromSearch("sad", "Feelings");
        assertEquals(2, list.words.size());

        // Back on the vocabulary screen, the list shows its two words; its words screen lists them.
        controller.restart().resume();
        await(() -> row(privateLists, "2 Words") != null);
        openDetails(main, "Feelings").requireView().findViewById(R.id.btn_words).performClick();
        VocabWordsActivity words = next(VocabWordsActivity.class, main);
        RecyclerView wordRows = words.findViewById(R.id.recycler);
        await(() -> row(wordRows, "happy") != null && row(wordRows, "sad") != null);
        assertEquals("2 words", text(words, R.id.tv_count));

        // The owner long-presses a word and deletes the selection.
        row(wordRows, "sad").findViewById(R.id.content).performLongClick();
        await(() -> words.findViewById(R.id.action_delete_multiple) != null);
        words.findViewById(R.id.action_delete_multiple).performClick();
        await(() -> list.words.size() == 1);
        await(() -> row(wordRows, "sad") == null);
        assertEquals("happy", list.words.get(0).word1);
        assertNotNull(row(wordRows, "happy"));
        assertEquals("1 word", text(words, R.id.tv_count));
    }

    @Test
    public void favouriteCardsCountEachLanguageAndOpenFavouritesOnIt() {
        FavoriteManager favourites = new FavoriteManager(prefs());
        for (String word : new String[]{"happy", "sad", "पानी"}) favourites.toggleFavorite(new RecentSearch(word, "hi", 1L));
        MainActivity main = openVocabulary();
        assertEquals("2 Words", text(main, R.id.tv_en));
        assertEquals("1 Words", text(main, R.id.tv_hi));

        click(main, R.id.card_hindi);
        assertTrue(page(main) instanceof FavoriteListFragment);
        RecyclerView list = page(main).requireView().findViewById(R.id.favorite_list);
        await(() -> row(list, "पानी") != null);
        assertNull(row(list, "happy"));
    }

    @Test
    public void signedOutUserGetsTheLoginPromptWhichOpensRegistration() {
        MainActivity main = openVocabulary();
        assertTrue(server.requests().stream().noneMatch(r -> r.path.startsWith("lists")));
        main.findViewById(R.id.new_vocab).performClick();
        assertEquals(context.getString(R.string.log_in_for_list), dialogMessage());
        tapDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(RegistrationActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void deletingAListAfterConfirmRemovesIt() {
        ServerState.Member member = signIn("ann@example.com", "Ann");
        VocabularyEndpoints.WordList list = addList(member, "Trip words", "en", "river", "mountain");
        MainActivity main = openVocabulary();
        RecyclerView privateLists = main.findViewById(R.id.recycler_private);
        await(() -> row(privateLists, "Trip words") != null);

        // Cancel keeps the list; Delete removes it from the server and the screen.
        for (int button : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            row(privateLists, "Trip words").findViewById(R.id.ib_more).performClick();
            clickPopupItem(context.getString(R.string.menu_delete));
            tapDialogButton(button);
        }
        await(() -> !server.state.vocab.lists.containsKey(list.id));
        await(() -> row(privateLists, "Trip words") == null);
        assertEquals(1, server.requests().stream().filter(r -> r.method.equals("DELETE")).count());
    }

    @Test
    public void createListRefusesAnEmptyNameAndMakesOneAndTwoLanguageLists() {
        signIn("ann@example.com", "Ann");
        MainActivity main = openVocabulary();
        CreateListDialogFragment sheet = openCreateSheet(main);
        EditText name = sheet.getView().findViewById(R.id.edit_name);
        name.setText("   ");
        sheet.getView().findViewById(R.id.btn_create).performClick();
        await(() -> true);
        assertEquals("Empty!", String.valueOf(name.getError()));
        assertTrue(server.requests().stream().noneMatch(r -> r.method.equals("POST")));

        name.setText("Hindi words");
        ((RadioButton) sheet.getView().findViewById(R.id.radio_l2)).setChecked(true);
        sheet.getView().findViewById(R.id.btn_create).performClick();
        await(() -> listNamed("Hindi words") != null);
        assertEquals("hi", listNamed("Hindi words").lang);

        // With a list shown, the button under the lists hides; the screen's menu makes the next.
        await(() -> !main.findViewById(R.id.new_vocab).isShown());
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.action_new_list).isVisible());
        await(() -> sheets(main).isEmpty());
        shadowOf(main).clickMenuItem(R.id.action_new_list);
        sheet = openCreateSheet(main, 1);
        ((EditText) sheet.getView().findViewById(R.id.edit_name)).setText("Pairs");
        ((CheckBox) sheet.getView().findViewById(R.id.check_multilingual)).setChecked(true);
        sheet.getView().findViewById(R.id.btn_create).performClick();
        await(() -> listNamed("Pairs") != null);
        assertEquals("en-hi", listNamed("Pairs").lang);
        RecyclerView privateLists = main.findViewById(R.id.recycler_private);
        await(() -> row(privateLists, "Pairs") != null && row(privateLists, "Hindi words") != null);
    }

    @Test
    public void addingToATwoLanguageListAsksForTheWordsPair() {
        ServerState.Member member = signIn("ann@example.com", "Ann");
        VocabularyEndpoints.WordList list = addList(member, "Pairs", "en-hi");
        SearchResultActivity results = openAddSheet("water", "Pairs");
        await(() -> find(results.getSupportFragmentManager(), SelectWordPairDialogFragment.class) != null);
        SelectWordPairDialogFragment pairs = find(results.getSupportFragmentManager(), SelectWordPairDialogFragment.class);
        View cont = pairs.getView().findViewById(R.id.btn_continue);
        assertFalse(cont.isEnabled());
        RecyclerView choices = pairs.getView().findViewById(R.id.recycler);
        row(choices, "पानी").performClick();
        cont.performClick();
        await(() -> list.words.size() == 1);
        assertEquals("water", list.words.get(0).word1);
        assertEquals("पानी", list.words.get(0).word2);
    }

    @Test
    public void openSheetsOutliveTheScreenBeingRecreated() {
        ServerState.Member member = signIn("ann@example.com", "Ann");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        click(controller.get(), R.id.nav_menu);
        click(controller.get(), R.id.btn_vocab);
        openCreateSheet(controller.get());
        // Turned: the create sheet is back and still makes a list.
        controller.recreate();
        CreateListDialogFragment sheet = openCreateSheet(controller.get(), 1);
        ((EditText) sheet.requireView().findViewById(R.id.edit_name)).setText("Turned");
        sheet.requireView().findViewById(R.id.btn_create).performClick();
        await(() -> listNamed("Turned") != null);

        // The pair chooser has lost what it chooses from: it closes, the add sheet stays.
        addList(member, "Pairs", "en-hi");
        SearchResultActivity results = openAddSheet("water", "Pairs");
        await(() -> find(results.getSupportFragmentManager(), SelectWordPairDialogFragment.class) != null);
        results.recreate();
        SearchResultActivity again = ReflectionHelpers.<ActivityController<SearchResultActivity>>getField(shadowOf(results), "controller").get();
        await(() -> find(again.getSupportFragmentManager(), AddWordToListSheet.class) != null
                && find(again.getSupportFragmentManager(), SelectWordPairDialogFragment.class) == null);
    }

    @Test
    public void aListMadeFromTheAddSheetTakesTheWord() {
        signIn("ann@example.com", "Ann");
        AddWordToListSheet sheet = openAddSheet("water");
        TextView message = sheet.requireView().findViewById(R.id.tv_message);
        await(() -> message.isShown());
        assertEquals("No items found! Create a new list.", message.getText().toString());

        sheet.requireView().findViewById(R.id.btn_new_list).performClick();
        await(() -> find(sheet.getChildFragmentManager(), CreateListDialogFragment.class) != null);
        View create = find(sheet.getChildFragmentManager(), CreateListDialogFragment.class).requireView();
        ((EditText) create.findViewById(R.id.edit_name)).setText("Nature");
        create.findViewById(R.id.btn_create).performClick();
        RecyclerView lists = sheet.requireView().findViewById(R.id.recycler);
        await(() -> row(lists, "Nature") != null);
        row(lists, "Nature").performClick();
        await(() -> listNamed("Nature").words.size() == 1);
        assertEquals("water", listNamed("Nature").words.get(0).word1);
    }

    @Test
    public void wordsScreenPagesTapsToSearchAndOnlyTheOwnerSelects() {
        signIn("ann@example.com", "Ann");
        MainActivity main = openVocabulary();
        // A featured list of another member (28 nouns): three pages of ten.
        openDetails(main, "Everyday nouns").requireView().findViewById(R.id.btn_words).performClick();
        VocabWordsActivity words = next(VocabWordsActivity.class, main);
        RecyclerView wordRows = words.findViewById(R.id.recycler);
        await(() -> {
            row(wordRows, "");
            return wordRows.getAdapter().getItemCount() == 28;
        });
        assertEquals(3, server.requests().stream().filter(r -> r.path.matches("lists/list/[^/]+")).count());

        TextView water = row(wordRows, "water").findViewById(R.id.content);
        assertTrue(water.performLongClick());
        await(() -> true);
        assertNull(words.findViewById(R.id.action_delete_multiple));

        ClickableSpan span = ((Spanned) water.getText()).getSpans(0, water.length(), ClickableSpan.class)[0];
        span.onClick(water);
        Intent search = shadowOf((Application) context).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("water", search.getStringExtra("query"));
    }

    private CreateListDialogFragment openCreateSheet(MainActivity main) {
        main.findViewById(R.id.new_vocab).performClick();
        return openCreateSheet(main, 1);
    }

    /** The create sheet opened as the count-th one on the vocabulary screen. */
    private CreateListDialogFragment openCreateSheet(MainActivity main, int count) {
        await(() -> sheets(main).size() == count && sheets(main).get(count - 1).getView() != null);
        return sheets(main).get(count - 1);
    }

    private static List<CreateListDialogFragment> sheets(MainActivity main) {
        return find(main.getSupportFragmentManager(), VocabularyFragment.class).getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CreateListDialogFragment).map(f -> (CreateListDialogFragment) f).collect(Collectors.toList());
    }

    private VocabularyEndpoints.WordList listNamed(String name) {
        return server.state.vocab.lists.values().stream().filter(l -> l.name.equals(name)).findFirst().orElse(null);
    }

    /** Adds the word to the list as openAddSheet does, and waits for the server's answer. */
    private void addFromSearch(String word, String listName) {
        openAddSheet(word, listName);
        await(() -> listNamed(listName).words.stream().anyMatch(e -> e.word1.equals(word)));
        await(() -> true);
    }

    /** Searches the word, opens the meaning tab's add button and taps the list in the sheet. */
    private SearchResultActivity openAddSheet(String word, String listName) {
        AddWordToListSheet sheet = openAddSheet(word);
        RecyclerView lists = sheet.requireView().findViewById(R.id.recycler);
        await(() -> row(lists, listName) != null);
        row(lists, listName).performClick();
        await(() -> true);
        return (SearchResultActivity) sheet.requireActivity();
    }

    /** Searches the word and taps the meaning tab's add button: the sheet of the user's lists. */
    private AddWordToListSheet openAddSheet(String word) {
        CommonUtils.search(context, word, true, "search");
        SearchResultActivity results = start(SearchResultActivity.class, shadowOf((Application) context).getNextStartedActivity());
        await(() -> {
            MeaningListFragment meaning = find(results.getSupportFragmentManager(), MeaningListFragment.class);
            return meaning != null && meaning.getView() != null && meaning.getView().findViewById(R.id.btn_add).isShown()
                    && word.equals(text(meaning.getView(), R.id.query_text));
        });
        find(results.getSupportFragmentManager(), MeaningListFragment.class).getView().findViewById(R.id.btn_add).performClick();
        await(() -> find(results.getSupportFragmentManager(), AddWordToListSheet.class) != null);
        return find(results.getSupportFragmentManager(), AddWordToListSheet.class);
    }
}
