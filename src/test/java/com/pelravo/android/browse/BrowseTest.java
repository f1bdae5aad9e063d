package com.pelravo.android.browse;

import android.content.Intent;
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

    /**
     * Letters load in pages. The first page holds 20; scrolling to the last row requests the next
     * page and brings the total to 29.
     */
    @Test
    public void showsWordsByPrefixAndASecondPageOnScroll() {
        MainActivity main = openBrowse();
        RecyclerView letters = main.findViewById(R.id.rv_1), beginnings = main.findViewById(R.id.rv_2), words = main.findViewById(R.id.rv_3);
        assertEquals("Hindi", text(main, R.id.tv_src));
        assertEquals(20, letters.getAdapter().getItemCount());
        assertEquals("अ", column(letters).get(0));

        letters.scrollToPosition(19);
        await(() -> letters.getAdapter().getItemCount() == 29);
        // The second page is asked for with t=0 and p=1.
        assertTrue(sent("browseapi").stream().anyMatch(r -> r.query("t").equals("0") && r.query("p").equals("1")));
        letters.scrollToPosition(28);
        await(() -> column(letters).contains("ह"));

        tap(letters, "स");
        await(() -> column(beginnings).contains("सच"));
        assertTrue(column(beginnings).stream().allMatch(b -> b.startsWith("स")));
        tap(beginnings, "सच");
        await(() -> column(words).contains("सच्चा"));
        // The word column holds exactly these two, the beginning itself first.
        assertEquals(Arrays.asList("सच", "सच्चा"), column(words));
    }

    @Test
    public void aTapInTheLastColumnSearchesItsWord() {
        // opened as a notification's "go to" opens it: MainActivity's "whichFragment"
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(context, MainActivity.class).putExtra("whichFragment", "Browse Dictionary")).setup().get();
        // Waits for the third column and for the progress frame to go, so the swap acts on loaded
        // columns.
        await(() -> main.findViewById(R.id.rv_3) != null && main.findViewById(R.id.frame_progress).getVisibility() == View.GONE);
        // Swapping the source language switches the columns to English.
        main.findViewById(R.id.ib_swap).performClick();
        RecyclerView letters = main.findViewById(R.id.rv_1), beginnings = main.findViewById(R.id.rv_2), words = main.findViewById(R.id.rv_3);
        await(() -> column(letters).contains("b") && column(words).contains("bad"));
        assertEquals("English", text(main, R.id.tv_src));

        tap(letters, "w");
        await(() -> column(beginnings).contains("wa") && column(words).contains("water"));
        tap(words, "water");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("water", next.getStringExtra("query"));
        // A search opened from browse carries src "bd".
        assertEquals("bd", next.getStringExtra("src"));
    }

    @Test
    public void offlineItAsksForAConnection() {
        // Offline, no browse request is sent at all.
        goOffline();
        MainActivity main = fromMenu(R.id.btn_browse);
        await(() -> main.findViewById(R.id.tv_message) != null);
        // layout_result is GONE here, so the message is looked up from the window's root view.
        TextView message = main.findViewById(R.id.layout_result).getRootView().findViewById(R.id.tv_message);
        assertEquals(main.getString(R.string.internet_msg), message.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.layout_result).getVisibility());
        assertTrue(sent("browseapi").isEmpty());
    }

    /** Menu, then Browse: the columns once loaded. */
    private MainActivity openBrowse() {
        MainActivity main = fromMenu(R.id.btn_browse);
        await(() -> main.findViewById(R.id.rv_3) != null);
        RecyclerView words = main.findViewById(R.id.rv_3);
        // The third column's adapter being set with progress hidden marks the first load as done.
        await(() -> words.getAdapter() != null && main.findViewById(R.id.frame_progress).getVisibility() == View.GONE);
        return main;
    }

    /** Scrolls the column down to the row showing text and taps it. */
    private static void tap(RecyclerView list, String text) {
        // A RecyclerView only has child views for rows on screen, so each position is scrolled
        // into view before its rows are read.
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            await(() -> true);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (text(row, R.id.tv_text).equals(text)) {
                    row.performClick();
                    await(() -> true);
                    return;
                }
            }
        }
        // Every position was tried and none showed the text.
        throw new AssertionError(text + " is not in the column");
    }

    /** The words the column shows on screen. */
    private static List<String> column(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(text(list.getChildAt(i), R.id.tv_text));
        }
        return out;
    }
}
