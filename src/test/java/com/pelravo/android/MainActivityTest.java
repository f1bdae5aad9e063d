package com.pelravo.android;

import android.content.Intent;
import android.widget.TextView;

import com.pelravo.android.audiorecording.AudioRecordingActivity;
import com.pelravo.android.browse.BrowseFragment;
import com.pelravo.android.favorites.FavoriteListFragment;
import com.pelravo.android.forum.ForumActivity;
import com.pelravo.android.googletranslate.GoogleTranslateActivity;
import com.pelravo.android.history.HistoryFragment;
import com.pelravo.android.home.MenuFragment;
import com.pelravo.android.home.MoreOptionFragment;
import com.pelravo.android.ourapps.OurAppsActivity;
import com.pelravo.android.quiz.QuizTypeFragment;
import com.pelravo.android.registration.RegistrationActivity;
import com.pelravo.android.settings.AppSettingsActivity;
import com.pelravo.android.subscription.SubscriptionDialog;
import com.pelravo.android.vocabulary.VocabularyFragment;

import org.junit.Test;

import java.time.LocalDate;

import stubserver.StubData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startsOnHomeWithTodaysQuoteAndWord() {
        MainActivity activity = startMain();
        StubData.Quote quote = server.state.data.quoteFor(LocalDate.now());
        TextView quoteView = activity.findViewById(R.id.quote_en).findViewById(R.id.quote);
        // Only the quote is awaited; the word is then checked without waiting.
        await(() -> quoteView.getText().toString().contains(quote.en));
        TextView word = activity.findViewById(R.id.word_card_home).findViewById(R.id.word);
        assertEquals(server.state.data.wordFor(LocalDate.now()).en, word.getText().toString());
    }

    @Test
    public void bottomBarAndMenuButtonsOpenTheirScreens() {
        MainActivity activity = startMain();
        click(activity, R.id.nav_games);
        assertTrue(page(activity) instanceof QuizTypeFragment);
        click(activity, R.id.nav_more);
        assertTrue(page(activity) instanceof MoreOptionFragment);
        // Share on the More page ends with the store link of this very package.
        click(activity, R.id.btn_share);
        assertTrue(sharedText(shadowOf(activity).getNextStartedActivity())
                .endsWith("play.google.com/store/apps/details?id=" + context.getPackageName()));

        int[] pages = {R.id.btn_favorite, R.id.btn_vocab, R.id.btn_history, R.id.btn_browse};
        Class<?>[] pageTypes = {FavoriteListFragment.class, VocabularyFragment.class, HistoryFragment.class, BrowseFragment.class};
        for (int i = 0; i < pages.length; i++) {
            // Menu again before each page, because the chosen page replaces the menu in the
            // content frame.
            click(activity, R.id.nav_menu);
            click(activity, pages[i]);
            // Exact class, not instanceof, so a subclass would fail.
            assertEquals(pageTypes[i], page(activity).getClass());
        }

        click(activity, R.id.nav_menu);
        assertTrue(page(activity) instanceof MenuFragment);
        int[] screens = {R.id.btn_account, R.id.btn_translate, R.id.btn_forum, R.id.btn_record, R.id.btn_settings, R.id.btn_apps};
        Class<?>[] screenTypes = {RegistrationActivity.class, GoogleTranslateActivity.class, ForumActivity.class,
                AudioRecordingActivity.class, AppSettingsActivity.class, OurAppsActivity.class};
        for (int i = 0; i < screens.length; i++) {
            click(activity, screens[i]);
            // These start activities, not pages. Each intent is taken off the list, so the next
            // check sees the next one.
            assertEquals(screenTypes[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        click(activity, R.id.btn_share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        // Subscribe opens a dialog fragment, not an activity, so it is looked for among the
        // fragments.
        click(activity, R.id.btn_subscribe);
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SubscriptionDialog));
    }
}
