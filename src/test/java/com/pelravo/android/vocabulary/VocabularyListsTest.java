package com.pelravo.android.vocabulary;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.android.AppTestBase;
import com.pelravo.android.MainActivity;
import com.pelravo.android.R;
import com.pelravo.android.search.MeaningListFragment;
import com.pelravo.android.search.SearchResultActivity;
import com.pelravo.android.util.CommonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.ServerState;
import stubserver.VocabularyEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static com.pelravo.android.vocabulary.VocabTestSupport.find;
import static com.pelravo.android.vocabulary.VocabTestSupport.row;

public class VocabularyListsTest extends AppTestBase {

    @Test
    public void createListAddTwoWordsSeeThemAndDeleteOne() {
        ServerState.Member member = VocabTestSupport.signIn(server, context, "ann@example.com", "Ann");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.nav_menu).performClick();
        await(() -> main.findViewById(R.id.btn_vocab) != null);
        main.findViewById(R.id.btn_vocab).performClick();
        await(() -> main.findViewById(R.id.new_vocab) != null && main.findViewById(R.id.new_vocab).isShown());

        main.findViewById(R.id.new_vocab).performClick();
        await(() -> find(main.getSupportFragmentManager(), CreateListDialogFragment.class) != null);
        CreateListDialogFragment sheet = find(main.getSupportFragmentManager(), CreateListDialogFragment.class);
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
        row(privateLists, "Feelings").performClick();
        await(() -> find(main.getSupportFragmentManager(), VocabDetailsFragment.class) != null);
        find(main.getSupportFragmentManager(), VocabDetailsFragment.class).getView().findViewById(R.id.btn_words).performClick();
        Intent wordsIntent = shadowOf(main).getNextStartedActivity();
        VocabWordsActivity words = Robolectric.buildActivity(VocabWordsActivity.class, wordsIntent).setup().get();
        RecyclerView wordRows = words.findViewById(R.id.recycler);
        await(() -> row(wordRows, "happy") != null && row(wordRows, "sad") != null);
        assertEquals("2 words", ((TextView) words.findViewById(R.id.tv_count)).getText().toString());

        // The owner long-presses a word and deletes the selection.
        row(wordRows, "sad").findViewById(R.id.content).performLongClick();
        await(() -> words.findViewById(R.id.action_delete_multiple) != null);
        words.findViewById(R.id.action_delete_multiple).performClick();
        await(() -> list.words.size() == 1);
        await(() -> row(wordRows, "sad") == null);
        assertEquals("happy", list.words.get(0).word1);
        assertNotNull(row(wordRows, "happy"));
        assertEquals("1 word", ((TextView) words.findViewById(R.id.tv_count)).getText().toString());
    }

    /** Searches the word, opens the meaning tab's add button and taps the list in the sheet. */
    private SearchResultActivity addFromSearch(String word, String listName) {
        CommonUtils.search(context, word, true, "search");
        Intent intent = shadowOf((Application) context).getNextStartedActivity();
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        await(() -> {
            MeaningListFragment meaning = find(results.getSupportFragmentManager(), MeaningListFragment.class);
            return meaning != null && meaning.getView() != null && meaning.getView().findViewById(R.id.btn_add).isShown();
        });
        find(results.getSupportFragmentManager(), MeaningListFragment.class).getView().findViewById(R.id.btn_add).performClick();
        await(() -> find(results.getSupportFragmentManager(), AddWordToListSheet.class) != null);
        AddWordToListSheet sheet = find(results.getSupportFragmentManager(), AddWordToListSheet.class);
        RecyclerView lists = sheet.getView().findViewById(R.id.recycler);
        await(() -> row(lists, listName) != null);
        int before = server.requests().size();
        row(lists, listName).performClick();
        await(() -> server.requests().subList(before, server.requests().size()).stream().anyMatch(r -> r.path.endsWith("word:batchInsert")));
        await(() -> true);
        return results;
    }
}
