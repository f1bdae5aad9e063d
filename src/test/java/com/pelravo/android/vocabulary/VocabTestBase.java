package com.pelravo.android.vocabulary;

import android.view.View;
import android.view.ViewGroup;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.android.AppTestBase;
import com.pelravo.android.MainActivity;
import com.pelravo.android.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.ServerState;
import stubserver.VocabularyEndpoints;

import static org.robolectric.Shadows.shadowOf;

/** Lists on the server and screen look-ups shared by the vocabulary and vocabulary quiz tests. */
public abstract class VocabTestBase extends AppTestBase {

    /** A list of the member on the server, with one-language words or, for "en-hi", [word, pair] pairs. */
    protected VocabularyEndpoints.WordList addList(ServerState.Member member, String name, String lang, String... words) {
        // The request body fields are listName, listLang and words.
        JsonObject body = new JsonObject();
        body.addProperty("listName", name);
        body.addProperty("listLang", lang);
        JsonArray array = new JsonArray();
        for (String word : words) array.add(word);
        body.add("words", array);
        try {
            // Posts straight to the server as the member, without going through the app's screens.
            HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + "lists/user").openConnection();
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.setRequestProperty("Authorization", "Bearer " + member.token);
            http.setRequestProperty("Content-Type", "application/json");
            // Writing the body and then reading the answer sends the request, with no explicit
            // connect.
            http.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
            // The listId in the answer picks out the server's own record, so tests can watch its
            // words change.
            String id = JsonParser.parseReader(new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8))
                    .getAsJsonObject().get("listId").getAsString();
            return server.state.vocab.lists.get(id);
        } catch (IOException e) {
            // Any I/O failure fails the test.
            throw new AssertionError(e);
        }
    }

    /** Clicks the item with the title in the popup menu shown last. */
    public static void clickPopupItem(String title) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = findList(popup.getContentView());
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (String.valueOf(((MenuItem) items.getAdapter().getItem(i)).getTitle()).equals(title)) {
                // A menu popup needs no clicked view, only the position and the adapter's item id.
                items.performItemClick(null, i, items.getAdapter().getItemId(i));
                return;
            }
        }
        // A missing title fails the test instead of clicking nothing.
        throw new AssertionError("no popup item " + title);
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens the vocabulary screen from the main screen's menu, and waits for its lists. */
    protected MainActivity openVocabulary() {
        MainActivity main = fromMenu(R.id.btn_vocab);
        await(() -> main.findViewById(R.id.layout_my_vocab) != null && main.findViewById(R.id.layout_my_vocab).isShown());
        return main;
    }

    /** Taps the list on the vocabulary screen (the user's own or a featured one): its details sheet. */
    protected VocabDetailsFragment openDetails(MainActivity main, String listName) {
        // Tests name featured lists "Everyday…", which are in recycler_public. All other names are
        // looked up among the user's own lists.
        RecyclerView lists = main.findViewById(listName.startsWith("Everyday") ? R.id.recycler_public : R.id.recycler_private);
        await(() -> row(lists, listName) != null);
        row(lists, listName).performClick();
        await(() -> find(main.getSupportFragmentManager(), VocabDetailsFragment.class) != null
                && find(main.getSupportFragmentManager(), VocabDetailsFragment.class).getView() != null);
        return find(main.getSupportFragmentManager(), VocabDetailsFragment.class);
    }

    /** The shown row of a RecyclerView whose texts contain the text, or null. */
    public static View row(RecyclerView recycler, String text) {
        // A fixed 1080 × 1920 measure and layout makes the RecyclerView create its child rows.
        // Without it there would be no children to search.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View child = recycler.getChildAt(i);
            // Matching is by substring, so an empty text matches the first row.
            for (String t : texts(child)) if (t.contains(text)) return child;
        }
        return null;
    }

    /** The first fragment of the type in the manager or its children, or null. */
    public static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            // Only fragments that are added have their child managers searched. Matches are found
            // depth first, in manager order.
            T child = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (child != null) return child;
        }
        return null;
    }
}
