package com.pelravo.android.ratedialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import com.pelravo.android.AppTestBase;
import com.pelravo.android.MainActivity;
import com.pelravo.android.R;
import com.pelravo.android.search.SearchResultActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rate prompt: MainActivity sets its threshold (10 searches); searches are counted by the
 * results screen and the prompt is offered when home comes back.
 */
public class RatePromptTest extends AppTestBase {

    private ActivityController<MainActivity> home;
    /**
     * True after search() has already paused and stopped home, so backHome() does not pause and
     * stop it a second time.
     */
    private boolean stopped;

    @Test
    public void promptShowsOnHomeOnceTheSetNumberOfSearchesIsReached() {
        // Starting at 8, the first search makes 9, which shows no prompt, and the second makes 10,
        // the threshold.
        counts().edit().putInt("search_count", 8).commit(); // searches of earlier days
        openHome();
        search();
        backHome();
        assertNull("9 searches: no prompt yet", ShadowDialog.getLatestDialog());

        search();
        backHome();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.rate_dialog_message), dialogMessage());

        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // no, thanks
        // Lets queued main-thread work run, such as the dismissal and the preference write after
        // the tap.
        await(() -> true);
        assertFalse(prompt.isShowing());
        // Declining resets the count to 0. The default of -1 tells a reset apart from a missing
        // key.
        assertEquals(0, counts().getInt("search_count", -1));
    }

    @Test
    public void rateNowOpensTheStoreAndStopsThePromptRemindLaterCountsAgain() {
        // The count is already at the threshold, so home's first start shows the prompt without
        // any search.
        counts().edit().putInt("search_count", 10).commit();
        openHome();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick(); // remind me later
        await(() -> true);
        assertEquals(0, counts().getInt("search_count", -1));
        // Clears the latest dialog so the null check below sees only dialogs shown after this
        // point.
        ShadowDialog.reset();
        backHome();
        assertNull(ShadowDialog.getLatestDialog());

        counts().edit().putInt("search_count", 10).commit();
        backHome();
        prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // rate it now
        await(() -> true);
        Intent store = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + context.getPackageName(), store.getDataString());
        assertFalse(prompt.isShowing());

        ShadowDialog.reset();
        // A count of 50 is far past the threshold, so no prompt here shows the opt-out holds
        // whatever the count is.
        counts().edit().putInt("search_count", 50).commit();
        backHome();
        assertNull("opted out: no prompt again", ShadowDialog.getLatestDialog());
    }

    private void openHome() {
        home = Robolectric.buildActivity(MainActivity.class).setup();
        // search() taps the word of the day, so wait until the word has loaded.
        await(() -> text(home.get().findViewById(R.id.word_card_home), R.id.word).length() > 0);
    }

    /** Taps the word of the day on home, which searches it on the results screen. */
    private void search() {
        home.get().findViewById(R.id.word_card_home).findViewById(R.id.word).performClick();
        Intent search = shadowOf(home.get()).getNextStartedActivity();
        // The results screen is built by hand from the captured intent, so home is stopped here as
        // it would be behind that screen.
        home.pause().stop();
        stopped = true;
        ActivityController<SearchResultActivity> results = Robolectric.buildActivity(SearchResultActivity.class, search).setup();
        await(() -> true);
        results.pause().stop().destroy();
    }

    /** Home comes to the front again (from the results screen, or from another app). */
    private void backHome() {
        if (!stopped) home.pause().stop();
        stopped = false;
        home.restart().start().resume();
        await(() -> true);
    }

    private SharedPreferences counts() {
        // Mode 0 is MODE_PRIVATE, the same file the app's counter reads.
        return context.getSharedPreferences("rate_prompt", 0);
    }
}
