package com.pelravo.android.crosswordgame;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.android.MainActivity;
import com.pelravo.android.R;
import com.pelravo.android.crosswordgame.model.CollectionCrosswordFragment;
import com.pelravo.android.fragments.InAppPurchaseFragment;
import com.pelravo.android.quiz.QuizActivity;
import com.pelravo.android.util.AppPreferences;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The crossword hub of the games page: daily crosswords, collections, locks and load errors. */
public class CrosswordHubTest extends CrosswordScreens {

    /**
     * There are seven daily crosswords. The status icon hides on the open ones (row 0) and shows
     * on locked ones (row 3).
     */
    @Test
    public void lockedDailyCrosswordLeadsToSubscribeThenRemoveAds() {
        QuizActivity hub = openHubWithLists();
        RecyclerView daily = hub.findViewById(R.id.daily_crossword_rv);
        assertEquals(7, daily.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, row(daily, 0).findViewById(R.id.iv_status).getVisibility());
        assertEquals(View.VISIBLE, row(daily, 3).findViewById(R.id.iv_status).getVisibility());

        tap(daily, 3);
        // A locked crossword starts nothing and shows the subscribe dialog instead.
        assertNull(shadowOf(hub).getNextStartedActivity());
        assertEquals("Subscribe to unlock all puzzles.", dialogMessage());
        // The positive button opens MainActivity on the "Remove Ads" page.
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent removeAds = shadowOf(hub).getNextStartedActivity();
        assertEquals("Remove Ads", removeAds.getStringExtra("whichFragment"));
        assertTrue(page(start(MainActivity.class, removeAds)) instanceof InAppPurchaseFragment);
    }

    @Test
    public void collectionOpensItsCrosswordsAndLockedCrosswordsInItAskToSubscribe() {
        QuizActivity hub = openHubWithLists();
        RecyclerView collections = hub.findViewById(R.id.xword_collections_rv);
        assertEquals("Starter pack", text(row(collections, 0), R.id.quiz_type_tv));

        tap(collections, 0);
        CrosswordCollectionActivity list = open(shadowOf(hub).getNextStartedActivity());
        assertTrue(page(list) instanceof CollectionCrosswordFragment);
        RecyclerView crosswords = list.findViewById(R.id.crossword_list_rv);
        // Waits until the collection's list is visible with all four crosswords.
        await(() -> crosswords.getVisibility() == View.VISIBLE && crosswords.getAdapter().getItemCount() == 4);
        tap(crosswords, 1);
        assertTrue(page(list) instanceof CrosswordFragment);
        awaitGrid(list);
        // Once the grid shows, the clue bar names a direction.
        assertTrue(text(list, R.id.current_clue).contains("Across") || text(list, R.id.current_clue).contains("Down"));

        // The locked collection opens, but its crosswords ask to subscribe.
        tap(collections, 2);
        CrosswordCollectionActivity locked = open(shadowOf(hub).getNextStartedActivity());
        RecyclerView lockedList = locked.findViewById(R.id.crossword_list_rv);
        await(() -> lockedList.getAdapter().getItemCount() == 4);
        tap(lockedList, 0);
        assertTrue(page(locked) instanceof CollectionCrosswordFragment);
        assertEquals("Subscribe to unlock all puzzles.", dialogMessage());
    }

    /**
     * A stored sign-in the server refuses is cleared, and the lists still load signed out.
     */
    @Test
    public void refusedSignInIsDroppedAndTheListsLoadSignedOut() {
        AppPreferences preferences = AppPreferences.getInstance(context);
        preferences.setLoggedIn(true);
        preferences.setMemberId(4242);
        preferences.setJwt("expired-token");
        QuizActivity hub = openHubWithLists();
        assertFalse(preferences.isLoggedIn());
        assertEquals(7, ((RecyclerView) hub.findViewById(R.id.daily_crossword_rv)).getAdapter().getItemCount());
    }

    @Test
    public void unreachableServerShowsTheError() {
        // The server is stopped before the hub opens, so its first request fails.
        server.stop();
        QuizActivity hub = openHub();
        TextView error = hub.findViewById(R.id.error_message);
        await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("Something went wrong. Please try again.", error.getText().toString());
        // The lists stay hidden while the error shows.
        assertEquals(View.GONE, hub.findViewById(R.id.ll).getVisibility());
    }
}
