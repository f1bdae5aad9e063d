package com.pelravo.android.quiz;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Vibrator;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelravo.android.R;
import com.pelravo.android.util.AppPreferences;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A word-guess round: keys are tapped to reveal letters, and each letter not in the word costs one
 * of four chances.
 */
public class WordGuessTest extends GameTestBase {

    @Test
    public void roundIsPlayedToItsResult() {
        openGame(QuizActivity.WORD_GUESS);
        await(() -> !textOf(R.id.question_description).isEmpty());
        assertEquals("Chances left: 4", textOf(R.id.tv_tries_left));

        // The first word: every one of its letters, found right.
        String first = currentWord();
        // Every letter is tapped in order, repeats included, so no chance is lost.
        for (char c : first.toCharArray()) tapKey(String.valueOf(c));
        assertEquals(first, boxes());
        later(3100);
        // The spacing in "Score : " and " Word:" matches the app's strings exactly.
        assertEquals("Score : 1/1", textOf(R.id.tv_score));
        assertEquals(" Word: 2/5", textOf(R.id.tv_total_question));

        // The second: four letters it lacks; the word is shown and the round moves on.
        String second = currentWord();
        int missed = 0;
        // The first four keys, in keyboard order, that are not in the word. Four misses bring the
        // chances from 4 to 0.
        for (String key : keys()) {
            if (missed == 4) break;
            if (!second.contains(key)) {
                tapKey(key);
                missed++;
            }
        }
        assertEquals("Chances left: 0", textOf(R.id.tv_tries_left));
        // When the chances run out, the word is revealed in the boxes.
        assertEquals(second, boxes());
        later(3100);
        for (int i = 0; i < 3; i++) click(R.id.skip);
        await(() -> top() instanceof QuizResultFragment);

        assertEquals("Score: 1/5", textOf(R.id.tv_result_score));
        RecyclerView rows = top().getView().findViewById(R.id.result_rv);
        assertEquals(first, ((TextView) row(rows, 0).findViewById(R.id.word)).getText().toString());
        // The divider is green for a word found and red for one missed.
        assertEquals(color(R.color.green), divider(row(rows, 0)));
        assertEquals(second, ((TextView) row(rows, 1).findViewById(R.id.word)).getText().toString());
        assertEquals(color(R.color.red), divider(row(rows, 1)));

        await(() -> sent("POST", "wordguess/result").size() == 1);
        JsonObject round = body(sent("POST", "wordguess/result").get(0));
        assertEquals(1, round.get("score").getAsInt());
        JsonArray answers = round.getAsJsonArray("answers");
        assertEquals(5, answers.size());
        assertTrue(answers.get(0).getAsJsonObject().get("is_correct").getAsBoolean());
        // Attempts counts misses: 0 for the word found cleanly, 4 for the one lost.
        assertEquals(0, answers.get(0).getAsJsonObject().get("attempts").getAsInt());
        assertFalse(answers.get(1).getAsJsonObject().get("is_correct").getAsBoolean());
        assertEquals(4, answers.get(1).getAsJsonObject().get("attempts").getAsInt());

        // A guest's next round the same day: an empty set with uid 0, and the sign-in offer.
        click(R.id.btn_play_again);
        await(() -> text(R.id.tv_sign_in).getVisibility() == View.VISIBLE);
        assertTrue(textOf(R.id.error_message).contains("Sign in"));
    }

    /** A miss buzzes 100 ms while the menu's vibrate item is checked; unchecking it stops that. */
    @Test
    public void vibrateToggleSilencesMisses() {
        openGame(QuizActivity.WORD_GUESS);
        await(() -> !textOf(R.id.question_description).isEmpty());
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        String word = currentWord();
        // Keys not in the word, so each tap is a miss. At least two are needed.
        String[] misses = keys().stream().filter(k -> !word.contains(k)).toArray(String[]::new);

        tapKey(misses[0]);
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
        assertEquals("Chances left: 3", textOf(R.id.tv_tries_left));

        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.vibrate).isChecked());
        menu.performIdentifierAction(R.id.vibrate, 0);
        assertFalse(menu.findItem(R.id.vibrate).isChecked());
        // The toggle is stored in AppPreferences, not only in the menu item.
        assertFalse(AppPreferences.getInstance(context).isVibrate());

        // Cleared so that 0 below reflects only the next miss.
        shadowOf(vibrator).reset();
        tapKey(misses[1]);
        assertEquals(0, shadowOf(vibrator).getMilliseconds());
        // With vibration off, a miss still costs a chance.
        assertEquals("Chances left: 2", textOf(R.id.tv_tries_left));
    }

    private java.util.List<String> keys() {
        RecyclerView keys = top().getView().findViewById(R.id.key_rv);
        java.util.List<String> found = new java.util.ArrayList<>();
        for (int i = 0; i < keys.getAdapter().getItemCount(); i++) {
            // row() is used for each key, so keys off screen are laid out before being read.
            found.add(((TextView) row(keys, i).findViewById(R.id.letter)).getText().toString());
        }
        return found;
    }

    private void tapKey(String letter) {
        RecyclerView keys = top().getView().findViewById(R.id.key_rv);
        for (int i = 0; i < keys.getAdapter().getItemCount(); i++) {
            TextView key = row(keys, i).findViewById(R.id.letter);
            if (key.getText().toString().equals(letter)) {
                key.performClick();
                await(() -> true);
                return;
            }
        }
        throw new AssertionError("no key " + letter);
    }

    private String boxes() {
        LinearLayout boxes = top().getView().findViewById(R.id.linear_layout);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < boxes.getChildCount(); i++) text.append(((TextView) boxes.getChildAt(i)).getText());
        return text.toString();
    }

    private int color(int res) {
        return context.getResources().getColor(res);
    }

    private static int divider(View row) {
        // The divider's background must be a ColorDrawable, or the cast fails.
        return ((ColorDrawable) row.findViewById(R.id.view_one).getBackground()).getColor();
    }
}
