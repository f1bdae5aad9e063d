package com.pelravo.android.vocabularyquizz;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.pelravo.android.MainActivity;
import com.pelravo.android.R;
import com.pelravo.android.registration.RegistrationActivity;
import com.pelravo.android.util.AppPreferences;
import com.pelravo.android.vocabulary.VocabTestBase;
import com.pelravo.android.vocabulary.model.ModeType;
import com.pelravo.android.vocabulary.model.Vocab;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Set;
import java.util.stream.Collectors;

import stubserver.ServerState;
import stubserver.VocabQuizEndpoints;
import stubserver.VocabularyEndpoints;

import static com.pelravo.android.vocabularyquizz.QuizPlayer.answer;
import static com.pelravo.android.vocabularyquizz.QuizPlayer.question;
import static com.pelravo.android.vocabularyquizz.QuizPlayer.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ListQuizTest extends VocabTestBase {

    @Test
    public void quizOverATwoWordListAsksBothWordsScoresRightAndWrongAndShowsTheSummary() {
        ServerState.Member member = signIn("ann@example.com", "Ann");
        VocabularyEndpoints.WordList list = addList(member, "Feelings", "en", "happy", "sad");
        MainActivity main = openVocabulary();
        openDetails(main, "Feelings").requireView().findViewById(R.id.btn_play).performClick();
        QuizzActivity quiz = next(QuizzActivity.class, main);
        TextView score = quiz.findViewById(R.id.tv_quiz_score);

        // First question: a wrong answer scores nothing and the question stays; the right one scores.
        await(() -> screen(quiz) != null);
        VocabQuizEndpoints.Question first = question(server, quiz);
        answer(server, quiz, false);
        await(() -> server.state.vocab.answers.size() == 1 && QuizPlayer.takesAnAnswer(quiz));
        VocabQuizEndpoints.Answer wrong = server.state.vocab.answers.get(0);
        assertFalse(wrong.correct);
        assertEquals(0, wrong.score);
        assertEquals("Score: 0", score.getText().toString());
        assertSame(first, question(server, quiz));

        answer(server, quiz, true);
        await(() -> server.state.vocab.answers.size() == 2);
        VocabQuizEndpoints.Answer right = server.state.vocab.answers.get(1);
        assertTrue(right.correct);
        assertTrue(right.score > 0);
        await(() -> score.getText().toString().equals("Score: " + right.score));

        // The next question asks the list's other word; the rest are skipped to the summary.
        QuizPlayer.pauseAfterAnswer();
        await(() -> screen(quiz) != null && question(server, quiz) != first);
        Set<String> asked = new HashSet<>();
        asked.add(first.word);
        asked.add(question(server, quiz).word);
        assertEquals(list.words.stream().map(e -> e.word1).collect(Collectors.toSet()), asked);
        assertEquals("Question 2 of 10", text(quiz, R.id.tv_quiz_progress));
        for (int n = 2; n <= QuizzActivity.QUESTION_COUNT; n++) {
            VocabQuizEndpoints.Question shown = question(server, quiz);
            QuizPlayer.skip(quiz);
            await(() -> quiz.isFinishing() || (screen(quiz) != null && question(server, quiz) != shown));
        }
        assertTrue(quiz.isFinishing());

        SummaryActivity summary = next(SummaryActivity.class, quiz);
        assertEquals("1 correct of 1 answered, " + right.score + " points",
                text(summary, R.id.tv_session));
        await(() -> summary.findViewById(R.id.layout_totals).isShown());
        assertEquals(String.valueOf(right.score), text(summary, R.id.tv_total_score));
        assertEquals("1", text(summary, R.id.tv_rank));
    }

    @Test
    public void everyQuizOfTheListShowsItsScreenAndTakesTheRightAnswer() {
        ServerState.Member member = signIn("ann@example.com", "Ann");
        addList(member, "Feelings", "en", "happy", "sad");
        Intent play = playIntent("Feelings");
        Vocab vocab = (Vocab) play.getSerializableExtra("vocab");
        Map<String, Class<?>> screens = new LinkedHashMap<>();
        for (ModeType type : vocab.getQuizTypes()) {
            ActivityController<QuizzActivity> controller = Robolectric.buildActivity(QuizzActivity.class, onlyQuiz(play, type)).setup();
            QuizzActivity quiz = controller.get();
            await(() -> screen(quiz) != null);
            int before = server.state.vocab.answers.size();
            answer(server, quiz, true);
            await(() -> server.state.vocab.answers.size() == before + 1);
            assertTrue(type.getName(), server.state.vocab.answers.get(before).correct);
            screens.put(type.getMode() + "/" + type.getType(), screen(quiz).getClass());
            controller.pause().stop().destroy();
        }
        // Options: antonym, synonym, definition, meaning / heard word / picture; typed: the same but meaning.
        Map<String, Class<?>> expected = new LinkedHashMap<>();
        for (int type : new int[]{1, 2, 5, 6}) expected.put("1/" + type, AntonymSynonymQuizFragment.class);
        expected.put("1/3", MultipleChoiceFragment.class);
        expected.put("1/4", QuizPictureFragment.class);
        for (int type : new int[]{1, 2, 5}) expected.put("2/" + type, TextInputQuizFragment.class);
        expected.put("2/3", QuizFragment.class);
        expected.put("2/4", QuizTextFragment.class);
        assertEquals(new TreeMap<>(expected), new TreeMap<>(screens));
    }

    @Test
    public void skippingDuringThePauseAfterARightAnswerMovesOnOnce() {
        ServerState.Member member = signIn("ann@example.com", "Ann");
        addList(member, "Feelings", "en", "happy", "sad");
        Intent play = playIntent("Feelings");
        for (ModeType type : ((Vocab) play.getSerializableExtra("vocab")).getQuizTypes()) {
            if (type.getMode() != 2 || (type.getType() != 4 && type.getType() != 5)) continue;
            ActivityController<QuizzActivity> controller = Robolectric.buildActivity(QuizzActivity.class, onlyQuiz(play, type)).setup();
            QuizzActivity quiz = controller.get();
            await(() -> screen(quiz) != null);
            VocabQuizEndpoints.Question first = question(server, quiz);
            answer(server, quiz, true);
            await(() -> text(screen(quiz).requireView(), R.id.show_message)
                    .equals(context.getString(R.string.correct_answer)));
            QuizPlayer.skip(quiz);
            await(() -> screen(quiz) != null && question(server, quiz) != first);
            QuizPlayer.pauseAfterAnswer();
            await(() -> true);
            assertEquals(type.getName(), "Question 2 of 10", text(quiz, R.id.tv_quiz_progress));
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void aPictureIsReportedAndAPickAfterTheLastLifeIsNotShownAsRight() {
        ServerState.Member member = signIn("ann@example.com", "Ann");
        addList(member, "Feelings", "en", "happy", "sad");
        Intent play = playIntent("Feelings");
        ModeType picture = ((Vocab) play.getSerializableExtra("vocab")).getQuizTypes().stream()
                .filter(t -> t.getMode() == 1 && t.getType() == 4).findFirst().get();
        QuizzActivity quiz = start(QuizzActivity.class, onlyQuiz(play, picture));
        await(() -> screen(quiz) != null);
        VocabQuizEndpoints.Question shown = question(server, quiz);
        screen(quiz).requireView().findViewById(R.id.report).performClick();
        tapDialogButton(AlertDialog.BUTTON_POSITIVE);
        await(() -> !server.state.vocab.reports.isEmpty());
        assertEquals(shown.id, server.state.vocab.reports.get(0).get("id"));
        assertTrue(String.valueOf(server.state.vocab.reports.get(0).get("url")).endsWith("lists/quiz/picture/" + shown.id));
        assertEquals(member.id, server.state.vocab.reports.get(0).get("uid"));

        // Three wrong answers take the lives: a wrong pick after that is not shown as right, nor sent.
        for (int lives = 3; lives > 0; lives--) {
            int answered = 4 - lives;
            answer(server, quiz, false);
            await(() -> server.state.vocab.answers.size() == answered && QuizPlayer.takesAnAnswer(quiz));
        }
        String right = question(server, quiz).answer;
        answer(server, quiz, false);
        // The wrong option taken each time: the first one that isn't right.
        TextView picked = screen(quiz).requireView().findViewById(R.id.option_a);
        if (picked.getText().toString().equals(right)) picked = screen(quiz).requireView().findViewById(R.id.option_b);
        assertNotEquals(R.drawable.bg_ans_correct, shadowOf(picked.getBackground()).getCreatedFromResId());
        assertEquals(3, server.state.vocab.answers.size());
    }

    @Test
    public void anExpiredSignInShowsTheScreensSignInLinkAndTheQuizGoesOnAfterSigningIn() {
        ServerState.Member member = signIn("ann@example.com", "Ann");
        addList(member, "Feelings", "en", "happy", "sad");
        Intent play = playIntent("Feelings");
        ActivityController<QuizzActivity> controller = Robolectric.buildActivity(QuizzActivity.class, play).setup();
        QuizzActivity quiz = controller.get();
        await(() -> screen(quiz) != null);
        VocabQuizEndpoints.Question shown = question(server, quiz);

        member.token = "renewed-token";
        answer(server, quiz, true);
        await(() -> screen(quiz).requireView().findViewById(R.id.tv_sign_in).isShown());
        assertEquals(context.getString(R.string.login_to_continue),
                text(screen(quiz).requireView(), R.id.error_message));
        screen(quiz).requireView().findViewById(R.id.tv_sign_in).performClick();
        Intent registration = shadowOf(quiz).getNextStartedActivityForResult().intent;
        assertEquals(RegistrationActivity.class.getName(), registration.getComponent().getClassName());

        // Signed in again (the values the login stores), the same question takes the answer.
        controller.pause().stop();
        AppPreferences.getInstance(context).setJwt(member.token);
        controller.restart();
        shadowOf(quiz).receiveResult(registration, Activity.RESULT_OK, null);
        controller.resume();
        await(() -> screen(quiz) != null && screen(quiz).getView() != null);
        assertSame(shown, question(server, quiz));
        answer(server, quiz, true);
        await(() -> !server.state.vocab.answers.isEmpty());
        assertTrue(server.state.vocab.answers.get(0).correct);
    }

    /** The intent of the Play button of the list's details sheet. */
    private Intent playIntent(String listName) {
        MainActivity main = openVocabulary();
        openDetails(main, listName).requireView().findViewById(R.id.btn_play).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** The Play intent with the list's quizzes narrowed to one, so that its screen shows. */
    private static Intent onlyQuiz(Intent play, ModeType type) {
        Vocab vocab = (Vocab) play.getSerializableExtra("vocab");
        vocab.setQuizTypes(new ArrayList<>(Collections.singletonList(type)));
        return new Intent(play).putExtra("vocab", vocab);
    }
}
