package com.pelravo.android.vocabularyquizz;

import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelravo.android.R;
import com.pelravo.android.vocabularyquizz.model.QuizzResponse;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;
import stubserver.VocabQuizEndpoints;

import static org.robolectric.Shadows.shadowOf;

/** Plays the question on the quiz screen as a user: taps an option, or types into the answer boxes and submits. */
final class QuizPlayer {

    private QuizPlayer() {
    }

    /** The question screen shown, or null. */
    static Fragment screen(QuizzActivity quiz) {
        // Null until the first question's screen is added.
        return quiz.getSupportFragmentManager().findFragmentById(R.id.quiz_container);
    }

    /** The question the shown screen asks, as the server keeps it (with its right answer). */
    static VocabQuizEndpoints.Question question(ApiServer server, QuizzActivity quiz) {
        // The screen's "key_data" argument holds the QuizzResponse. Its question id looks up the
        // server's copy.
        QuizzResponse shown = (QuizzResponse) screen(quiz).requireArguments().getSerializable("key_data");
        return server.state.vocab.questions.get(shown.getQues().getId());
    }

    /**
     * Answers the shown question, right or wrong: taps the option with the right answer or another
     * one, or fills the answer boxes with its letters or other ones, then submits.
     */
    static void answer(ApiServer server, QuizzActivity quiz, boolean right) {
        String answer = question(server, quiz).answer;
        View view = screen(quiz).requireView();
        // Measures and lays out the whole window at 1080 × 1920 first, so the screen's views have
        // sizes before they are read and tapped.
        layout(view);
        if (view.findViewById(R.id.option_a) != null) {
            for (int id : new int[]{R.id.option_a, R.id.option_b, R.id.option_c, R.id.option_d}) {
                TextView option = view.findViewById(id);
                // Right: the first option whose text equals the answer. Wrong: the first one that
                // does not.
                if (option.getText().toString().equals(answer) == right) {
                    option.performClick();
                    return;
                }
            }
            // No option fits, for example when no option carries the answer.
            throw new AssertionError("no option fits");
        }
        // The answer boxes sit in ll_ans, or in ll1 on screens without it.
        List<EditText> boxes = boxes(view.findViewById(view.findViewById(R.id.ll_ans) != null ? R.id.ll_ans : R.id.ll1));
        // A single box with a longer answer takes the whole word. Otherwise there is one box per
        // letter.
        if (boxes.size() == 1 && answer.length() > 1) {
            boxes.get(0).setText(right ? answer : "nothing like it");
        } else {
            for (int i = 0; i < boxes.size(); i++) {
                // TYPE_NULL boxes hold given letters and are left alone. Box i still maps to
                // letter i of the answer.
                if (boxes.get(i).getInputType() == InputType.TYPE_NULL) continue;
                char c = answer.charAt(i);
                // A wrong letter is 'q', or 'z' where the right one is 'q', so it always differs.
                boxes.get(i).setText(String.valueOf(right ? c : c == 'q' ? 'z' : 'q'));
            }
        }
        view.findViewById(R.id.submit).performClick();
    }

    /** Whether the shown screen takes an answer: its options are on again, or its submit button is and no answer is being checked. */
    static boolean takesAnAnswer(QuizzActivity quiz) {
        View view = screen(quiz).requireView();
        View option = view.findViewById(R.id.option_a);
        // Options are unclickable while an answer is being checked.
        if (option != null) return option.isClickable();
        TextView message = view.findViewById(R.id.show_message);
        return view.findViewById(R.id.submit).isEnabled() && !message.getText().toString().equals("Checking..");
    }

    /** Skips the shown question. */
    static void skip(QuizzActivity quiz) {
        screen(quiz).requireView().findViewById(R.id.skip).performClick();
    }

    /** Lets the 2.2 s pause after a finished question pass. */
    static void pauseAfterAnswer() {
        // 2300 ms: 100 ms beyond the 2.2 s pause, so its delayed move runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2300));
    }

    private static void layout(View view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /**
     * Only direct EditText children, in layout order, so box i lines up with letter i.
     */
    private static List<EditText> boxes(ViewGroup group) {
        List<EditText> boxes = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof EditText) boxes.add((EditText) group.getChildAt(i));
        }
        return boxes;
    }
}
