package com.pelravo.android.quiz;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelravo.android.R;

import org.junit.Test;

import java.util.List;
import java.util.stream.Collectors;

import stubserver.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A picture round played through QuizActivity. The word of each picture is taken from the image
 * path the app requested.
 */
public class PictureGuessTest extends GameTestBase {
    private static final int[] OPTIONS = {R.id.option_a, R.id.option_b, R.id.option_c, R.id.option_d};

    @Test
    public void roundIsPlayedToItsResult() {
        openGame(QuizActivity.PICTURE_GUESS);
        // The word comes from the first loaded image, not from the screen.
        String first = shownPicture(1);
        assertEquals("Pictures: 1/5", textOf(R.id.tv_total_question));
        int right = option(first, true);
        click(right);
        assertEquals("Correct Answer!", textOf(R.id.correct_answer));
        // Picture guess moves on after a shorter delay than the word games.
        later(1300);
        assertEquals("Score: 1/1", textOf(R.id.tv_score));

        String second = shownPicture(2);
        int wrong = option(second, false);
        String wrongAnswer = textOf(wrong);
        click(wrong);
        assertEquals("The correct answer is " + second, textOf(R.id.correct_answer));
        later(1300);
        // The score counts answered questions: 1 right of 2.
        assertEquals("Score: 1/2", textOf(R.id.tv_score));
        for (int i = 0; i < 3; i++) click(R.id.skip);

        assertTrue(top() instanceof QuizResultFragment);
        assertEquals("Score: 1/5", textOf(R.id.tv_result_score));
        RecyclerView rows = top().getView().findViewById(R.id.result_rv);
        // tv_ans holds the player's pick, which is the right word on row one and the
        // struck-through wrong word on row two.
        TextView answer1 = row(rows, 0).findViewById(R.id.tv_ans), answer2 = row(rows, 1).findViewById(R.id.tv_ans);
        assertEquals(first, answer1.getText().toString());
        assertEquals(second, ((TextView) row(rows, 1).findViewById(R.id.tv_question)).getText().toString());
        assertEquals(wrongAnswer, answer2.getText().toString());
        assertTrue((answer2.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        await(() -> sent("POST", "picturequiz/result").size() == 1);
        JsonObject round = body(sent("POST", "picturequiz/result").get(0));
        assertEquals(1, round.get("score").getAsInt());
        JsonArray answers = round.getAsJsonArray("answers");
        assertEquals(5, answers.size());
        assertEquals(first, answers.get(0).getAsJsonObject().get("userInput").getAsString());
        assertEquals(wrongAnswer, answers.get(1).getAsJsonObject().get("userInput").getAsString());

        // A guest's second round offers sign-in, as in the other games.
        click(R.id.btn_play_again);
        await(() -> text(R.id.tv_sign_in).getVisibility() == View.VISIBLE);
        assertTrue(textOf(R.id.error_message).contains("Sign in"));
    }

    @Test
    public void reportingAPictureSendsItsImageId() {
        openGame(QuizActivity.PICTURE_GUESS);
        String word = shownPicture(1);
        click(R.id.report);
        // Confirms the report dialog; the report is sent only after this.
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        await(() -> "Reported successfully. Thank you!".equals(dialogMessage()));
        // The Report badge hides once a picture has been reported.
        assertEquals(View.GONE, text(R.id.report).getVisibility());
        List<Request> reports = sent("POST", "picturequiz/report");
        assertEquals(1, reports.size());
        // The image id is "img-" plus the word, e.g. "img-apple" for images/apple.png.
        assertEquals("img-" + word, body(reports.get(0)).get("image_id").getAsString());
    }

    /** Waits for the n-th picture to show (its Report badge appears) and reads its word off the image the app loaded. */
    private String shownPicture(int n) {
        // Both must hold: the n-th image was requested and its Report badge is showing.
        await(() -> imageRequests().size() >= n
                && text(R.id.report).getVisibility() == View.VISIBLE);
        List<Request> images = imageRequests();
        String path = images.get(n - 1).path;
        // Strips the folder and extension, e.g. "images/apple.png" gives "apple".
        return path.substring("images/".length(), path.length() - ".png".length());
    }

    private List<Request> imageRequests() {
        return server.requests().stream().filter(r -> r.path.startsWith("images/")).collect(Collectors.toList());
    }

    private int option(String word, boolean right) {
        for (int id : OPTIONS) if (textOf(id).equals(word) == right) return id;
        throw new AssertionError("no option");
    }
}
