package com.pelravo.android.quiz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelravo.android.R;
import com.pelravo.android.quizgame.QuizFragment;
import com.pelravo.android.registration.RegistrationActivity;
import com.pelravo.android.util.NetworkState;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import stubserver.Request;
import stubserver.ServerState;
import stubserver.StubData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Antonym and synonym rounds played through QuizActivity against the stub server. Right and wrong
 * options are told apart by the stub's word list, never by what the app shows.
 */
public class AntonymSynonymQuizTest extends GameTestBase {
    /**
     * The four answer buttons in the order option() searches them. The first one that matches is
     * the one tapped.
     */
    private static final int[] OPTIONS = {R.id.option_a, R.id.option_b, R.id.option_c, R.id.option_d};

    @Test
    public void antonymRoundIsPlayedToItsResult() {
        openGame(QuizActivity.ANTONYMS);
        // Questions arrive from the server after the screen opens, so nothing is read until the
        // word is filled in.
        await(() -> !textOf(R.id.word_question).isEmpty());
        assertEquals("Word: 1/5", textOf(R.id.tv_total_question));

        String first = textOf(R.id.word_question);
        int right = option(first, true);
        String rightAnswer = textOf(right);
        click(right);
        assertEquals("Correct Answer!", textOf(R.id.correct_answer));
        assertEquals(R.drawable.bg_ans_correct, shadowOf(text(right).getBackground()).getCreatedFromResId());
        // Lets the delay before the next question pass. The score and the second word are only on
        // screen after it.
        later(2300);
        assertEquals("Score: 1/1", textOf(R.id.tv_score));

        String second = textOf(R.id.word_question);
        int wrong = option(second, false);
        String wrongAnswer = textOf(wrong);
        click(wrong);
        assertTrue(textOf(R.id.correct_answer).startsWith("The correct answer is "));
        // The word shown after a wrong pick must be one of the word's antonyms. That same string
        // is checked on the result row below.
        String answer = textOf(R.id.correct_answer).substring("The correct answer is ".length());
        assertTrue(word(second).ant.contains(answer));
        assertEquals(R.drawable.bg_ans_wrong, shadowOf(text(wrong).getBackground()).getCreatedFromResId());
        later(2300);
        // Two answered plus three skipped makes the five questions of a round, which ends it.
        for (int i = 0; i < 3; i++) click(R.id.skip);

        assertTrue(top() instanceof QuizResultFragment);
        assertEquals("Score: 1/5", textOf(R.id.tv_result_score));
        RecyclerView rows = top().getView().findViewById(R.id.result_rv);
        View row1 = row(rows, 0), row2 = row(rows, 1), row3 = row(rows, 2);
        assertEquals(first, text(row1, R.id.word));
        assertEquals(rightAnswer, text(row1, R.id.wrong_word));
        TextView given = row2.findViewById(R.id.wrong_word);
        assertEquals(wrongAnswer, given.getText().toString());
        // A wrong pick is struck through on its result row, and the right antonym is shown beside
        // it.
        assertTrue((given.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(answer, text(row2, R.id.antonym));
        assertEquals("Not answered", text(row3, R.id.wrong_word));

        // The result is posted in the background, so this waits until exactly one post has
        // arrived.
        await(() -> sent("POST", "antonymmatch/result").size() == 1);
        JsonObject round = body(sent("POST", "antonymmatch/result").get(0));
        assertEquals(1, round.get("score").getAsInt());
        JsonArray answers = round.getAsJsonArray("answers");
        // All five questions are sent, the skipped ones included.
        assertEquals(5, answers.size());
        assertEquals(rightAnswer, answers.get(0).getAsJsonObject().get("userInput").getAsString());
        assertTrue(answers.get(0).getAsJsonObject().get("is_correct").getAsBoolean());
        assertFalse(answers.get(1).getAsJsonObject().get("is_correct").getAsBoolean());

        click(R.id.btn_done);
        assertTrue(activity.isFinishing());
    }

    /** Questions that can't be had: no network, then a server that doesn't answer. */
    @Test
    public void fetchFailuresAreShown() {
        // The current network is kept so it can be restored after going offline.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        goOffline();
        openGame(QuizActivity.ANTONYMS);
        assertEquals("Please check your internet connection", textOf(R.id.error_message));
        assertEquals(View.GONE, top().getView().findViewById(R.id.scroll_view).getVisibility());
        // Offline is caught before any fetch, so no wordset request reaches the server.
        assertTrue(sent("GET", "antonymmatch/wordset").isEmpty());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // NetworkState is refreshed after the network is restored, so the retry below is not
        // treated as offline again.
        NetworkState.refreshNetworkState(context);
        // With the network back but the server stopped, the fetch itself fails, which is a
        // different message from being offline.
        server.stop();
        activity.showGame();
        await(() -> text(R.id.error_message).getVisibility() == View.VISIBLE);
        assertEquals("Unable to fetch questions. Please try again.", textOf(R.id.error_message));
        // A failed fetch does not offer sign-in; only the guest limit does.
        assertEquals(View.GONE, text(R.id.tv_sign_in).getVisibility());
    }

    /** A guest gets one synonym round a day; the next set is empty with uid 0 and asks for sign-in. */
    @Test
    public void guestsSecondRoundOffersSignInAndPlaysOnAfterIt() {
        openGame(QuizActivity.SYNONYMS);
        await(() -> !textOf(R.id.word_question).isEmpty());
        for (int i = 0; i < 5; i++) click(R.id.skip);
        assertEquals("Score: 0/5", textOf(R.id.tv_result_score));
        // The first round's result must be posted before replaying, since the next set depends on
        // it.
        await(() -> sent("POST", "synonymmatch/result").size() == 1);

        click(R.id.btn_play_again);
        assertTrue(top() instanceof QuizFragment);
        await(() -> text(R.id.tv_sign_in).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, text(R.id.error_message).getVisibility());
        assertTrue(textOf(R.id.error_message).contains("Sign in"));

        click(R.id.tv_sign_in);
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RegistrationActivity.class.getName(), signIn.intent.getComponent().getClassName());
        // signIn returns the member whose token the reloaded wordset request must carry.
        ServerState.Member member = signIn("player@example.com", "Player");
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent());
        await(() -> !textOf(R.id.word_question).isEmpty());
        assertEquals(View.GONE, text(R.id.tv_sign_in).getVisibility());
        List<Request> sets = sent("GET", "synonymmatch/wordset");
        // Only the last wordset request is checked, the one made after sign-in.
        assertEquals("Bearer " + member.token, sets.get(sets.size() - 1).header("Authorization"));
    }

    /** The option that is (or is not) one of the word's antonyms in the word list. */
    private int option(String question, boolean right) {
        StubData.Word w = word(question);
        for (int id : OPTIONS) {
            // right=true picks the first option in the word's antonym list, and false the first
            // option not in it.
            if (w.ant.contains(textOf(id)) == right) return id;
        }
        throw new AssertionError("no such option for " + question);
    }

    /**
     * The stub word whose English form is the question as shown.
     */
    private StubData.Word word(String en) {
        return server.state.data.word(en);
    }
}
