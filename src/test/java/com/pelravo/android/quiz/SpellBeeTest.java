package com.pelravo.android.quiz;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelravo.android.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A spelling round: one box per letter, three tries per word.
 */
public class SpellBeeTest extends GameTestBase {

    @Test
    public void roundIsPlayedToItsResult() {
        openGame(QuizActivity.SPELL_BEE);
        await(() -> !textOf(R.id.question_description).isEmpty());
        assertEquals("Chances left: 3", textOf(R.id.tv_tries_left));

        // A half-filled row is refused without costing a try.
        String first = currentWord();
        // Only two letters typed, e.g. "br" for "bread".
        type(first.substring(0, 2));
        click(R.id.submit);
        assertEquals("Enter a valid answer", textOf(R.id.correct_answer));
        assertEquals("Chances left: 3", textOf(R.id.tv_tries_left));
        // One press of delete in the empty third box steps back without erasing the second letter.
        pressDelete();
        assertEquals(first.substring(0, 2), typed());
        // After the delete step, focus is back in the second box, so typing from the second letter
        // fills the word out. For "bread", "br" then "read" gives "bread".
        type(first.substring(1));
        click(R.id.submit);
        assertEquals("Correct Answer!", textOf(R.id.correct_answer));
        later(1600);
        assertEquals("Score: 1/1", textOf(R.id.tv_score));

        // The second word spelt wrong three times: the tries run out and the word is shown.
        String second = currentWord();
        // Reversing misspells any word except a palindrome. A palindrome has every copy of its
        // first letter replaced with x, or y if it already starts with x. For example, "stone"
        // becomes "enots" and "level" becomes "xevex".
        String misspelt = new StringBuilder(second).reverse().toString().equals(second)
                ? second.replace(second.charAt(0), second.charAt(0) == 'x' ? 'y' : 'x')
                : new StringBuilder(second).reverse().toString();
        type(misspelt);
        click(R.id.submit);
        assertEquals("Wrong Answer", textOf(R.id.correct_answer));
        assertEquals("Chances left: 2", textOf(R.id.tv_tries_left));
        // A wrong answer empties the boxes for the next try.
        assertEquals("", typed());
        type(misspelt);
        click(R.id.submit);
        type(misspelt);
        click(R.id.submit);
        assertEquals("The correct answer is " + second, textOf(R.id.correct_answer));
        // Once the tries run out, submit stays disabled until the next word.
        assertFalse(top().getView().findViewById(R.id.submit).isEnabled());
        later(2600);
        for (int i = 0; i < 3; i++) click(R.id.skip);

        assertTrue(top() instanceof QuizResultFragment);
        assertEquals("Score: 1/5", textOf(R.id.tv_result_score));
        RecyclerView rows = top().getView().findViewById(R.id.result_rv);
        assertEquals(first, ((TextView) row(rows, 0).findViewById(R.id.word)).getText().toString());
        assertEquals(second, ((TextView) row(rows, 1).findViewById(R.id.word)).getText().toString());

        await(() -> sent("POST", "spellbee/result").size() == 1);
        JsonObject round = body(sent("POST", "spellbee/result").get(0));
        assertEquals(1, round.get("score").getAsInt());
        JsonArray answers = round.getAsJsonArray("answers");
        assertEquals(5, answers.size());
        assertTrue(answers.get(0).getAsJsonObject().get("is_correct").getAsBoolean());
        // The refused half-filled answer is not counted as an attempt.
        assertEquals(1, answers.get(0).getAsJsonObject().get("attempts").getAsInt());
        assertFalse(answers.get(1).getAsJsonObject().get("is_correct").getAsBoolean());
        assertEquals(3, answers.get(1).getAsJsonObject().get("attempts").getAsInt());

        click(R.id.btn_play_again);
        await(() -> text(R.id.tv_sign_in).getVisibility() == View.VISIBLE);
        assertTrue(textOf(R.id.error_message).contains("Sign in"));
    }

    /** Types the letters one by one into the box that has the focus, as the keyboard does. */
    private void type(String letters) {
        for (char c : letters.toCharArray()) {
            // The app must move focus to the next box after each letter, since every letter goes
            // into whichever box has focus.
            View focused = boxes().findFocus();
            ((EditText) focused).setText(String.valueOf(c));
            await(() -> true);
        }
    }

    /** One press of the delete key in the box that has the focus: key down, then key up. */
    private void pressDelete() {
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            // Key down then key up, as a single press of delete.
            boxes().findFocus().dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_DEL));
        }
        await(() -> true);
    }

    private String typed() {
        StringBuilder text = new StringBuilder();
        // Empty boxes add nothing, so the result is shorter than the word while boxes are empty.
        for (int i = 0; i < boxes().getChildCount(); i++) text.append(((EditText) boxes().getChildAt(i)).getText());
        return text.toString();
    }

    private LinearLayout boxes() {
        return top().getView().findViewById(R.id.linear_layout);
    }
}
