package com.pelravo.android.browse;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.android.AppTestBase;
import com.pelravo.android.MainActivity;
import com.pelravo.android.R;
import com.pelravo.android.search.SearchResultActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BrowseTest extends AppTestBase {

    @Test
    public void showsWordsByPrefixAndASecondPageOnScroll() {
        MainActivity main = openBrowse();
        RecyclerView letters = main.findViewById(R.id.rv_1), beginnings = main.findViewById(R.id.rv_2), words = main.findViewById(R.id.rv_3);
        assertEquals("Hindi", ((TextView) main.findViewById(R.id.tv_src)).getText().toString());
        assertEquals(20, letters.getAdapter().getItemCount());
        assertEquals("अ", texts(letters).get(0));

        letters.scrollToPosition(19);
        await(() -> letters.getAdapter().getItemCount() == 29);
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("browseapi") && r.query("t").equals("0") && r.query("p").equals("1")));
        letters.scrollToPosition(28);
        await(() -> texts(letters).contains("ह"));

        tap(letters, "स");
        await(() -> texts(beginnings).contains("सच"));
        assertTrue(texts(beginnings).stream().allMatch(b -> b.startsWith("स")));
        tap(beginnings, "सच");
        await(() -> texts(words).contains("सच्चा"));
        assertEquals(Arrays.asList("सच", "सच्चा"), texts(words));
    }

    @Test
    public void aTapInTheLastColumnSearchesItsWord() {
        // opened as a notification's "go to" opens it: MainActivity's "whichFragment"
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(context, MainActivity.class).putExtra("whichFragment", "Browse Dictionary")).setup().get();
        await(() -> main.findViewById(R.id.rv_3) != null && main.findViewById(R.id.frame_progress).getVisibility() == View.GONE);
        main.findViewById(R.id.ib_swap).performClick();
        RecyclerView letters = main.findViewById(R.id.rv_1), beginnings = main.findViewById(R.id.rv_2), words = main.findViewById(R.id.rv_3);
        await(() -> texts(letters).contains("b") && texts(words).contains("bad"));
        assertEquals("English", ((TextView) main.findViewById(R.id.tv_src)).getText().toString());

        tap(letters, "w");
        await(() -> texts(beginnings).contains("wa") && texts(words).contains("water"));
        tap(words, "water");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("water", next.getStringExtra("query"));
        assertEquals("bd", next.getStringExtra("src"));
    }

    @Test
    public void offlineItAsksForAConnection() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.nav_menu).performClick();
        await(() -> main.findViewById(R.id.btn_browse) != null);
        main.findViewById(R.id.btn_browse).performClick();
        await(() -> main.findViewById(R.id.tv_message) != null);
        TextView message = main.findViewById(R.id.layout_result).getRootView().findViewById(R.id.tv_message);
        assertEquals(main.getString(R.string.internet_msg), message.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.layout_result).getVisibility());
        assertTrue(server.requests().stream().noneMatch(r -> r.path.endsWith("browseapi")));
    }

    /** Menu, then Browse: the columns once loaded. */
    private MainActivity openBrowse() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.nav_menu).performClick();
        await(() -> main.findViewById(R.id.btn_browse) != null);
        main.findViewById(R.id.btn_browse).performClick();
        await(() -> main.findViewById(R.id.rv_3) != null);
        RecyclerView words = main.findViewById(R.id.rv_3);
        await(() -> words.getAdapter() != null && main.findViewById(R.id.frame_progress).getVisibility() == View.GONE);
        return main;
    }

    /** Scrolls the column down to the row showing text and taps it. */
    private static void tap(RecyclerView list, String text) {
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            await(() -> true);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (((TextView) row.findViewById(R.id.tv_text)).getText().toString().equals(text)) {
                    row.performClick();
                    await(() -> true);
                    return;
                }
            }
        }
        throw new AssertionError(text + " is not in the column");
    }

    /** The words the column shows on screen. */
    private static List<String> texts(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_text)).getText().toString());
        }
        return out;
    }
}
