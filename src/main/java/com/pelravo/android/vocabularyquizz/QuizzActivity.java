package com.pelravo.android.vocabularyquizz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.pelravo.android.PelravoApplication;
import com.pelravo.android.R;
import com.pelravo.android.ThemedActivity;
import com.pelravo.android.util.CommonUtils;
import com.pelravo.android.vocabulary.model.ModeType;
import com.pelravo.android.vocabulary.model.Vocab;
import com.pelravo.android.vocabularyquizz.model.AnswerDetails;
import com.pelravo.android.vocabularyquizz.model.QuizzResponse;
import com.pelravo.android.vocabularyquizz.results.AnswerResult;
import com.pelravo.android.vocabularyquizz.results.QuestionResult;

import java.util.List;
import java.util.Random;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Plays the quiz of one list ("vocab" and "list_id" extras): QUESTION_COUNT questions, each of a
 * quiz the list offers (Vocab.getQuizTypes(), picked at random), shown by the question screen of
 * its mode and type. The screens report through QuizListener; answers are checked and scored by
 * the server, and the summary screen follows the last question.
 */
public class QuizzActivity extends ThemedActivity implements QuizListener, View.OnClickListener {

    /** Quiz mode: type the answer. */
    public static final int MODE_TYPED = 2;

    /** Question types, the same in both modes. */
    public static final int TYPE_AUDIO = 3;
    public static final int TYPE_PICTURE = 4;

    /** Questions in one quiz. */
    public static final int QUESTION_COUNT = 10;

    /**
     * Filled by the component in onCreate; it must not be private, and nothing may use it before
     * injection.
     */
    @Inject
    QuizApiClient quizApiClient;

    private Vocab vocab;
    private String listId;
    private TextView progressView;
    private TextView scoreView;
    private TextView errorView;
    private View retryButton;
    private ProgressBar progressBar;
    /**
     * Picks one of the list's quiz types for each question.
     */
    private final Random random = new Random();

    private QuizzResponse currentQuestion;
    private int currentMode;
    /** True once a question screen showed its sign-in link: back on this screen, the question shows afresh. */
    private boolean signInShown;
    /**
     * Questions asked so far, counting the one on screen, from 0 to QUESTION_COUNT; it is taken
     * back by one when a fetch fails.
     */
    private int questionNumber;
    private int answeredCount;
    /**
     * Id of the last question that got a verdict, so a retried question is not counted twice.
     */
    private String answeredQuestionId;
    private int correctCount;
    private int score;
    /** True while a question is being fetched: further nextQuestion calls are ignored. */
    private boolean loading;

    /**
     * The list id travels as its own extra beside the vocab, and both screens read it from there.
     */
    public static void start(Context context, Vocab vocab) {
        Intent intent = new Intent(context, QuizzActivity.class);
        intent.putExtra("vocab", vocab);
        intent.putExtra("list_id", vocab.getListId());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vocab_quiz);
        ((PelravoApplication) getApplication()).getVocabQuizComponent().inject(this);

        vocab = (Vocab) getIntent().getSerializableExtra("vocab");
        listId = getIntent().getStringExtra("list_id");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(vocab == null ? getString(R.string.vocab_quiz_title) : vocab.getListName());
        }
        progressView = findViewById(R.id.tv_quiz_progress);
        scoreView = findViewById(R.id.tv_quiz_score);
        errorView = findViewById(R.id.error_message);
        retryButton = findViewById(R.id.btn_retry);
        progressBar = findViewById(R.id.progress_bar);
        retryButton.setOnClickListener(this);

        // Registered before the first fetch so the QuestionResult can reach onQuestionReceived.
        EventBus.getDefault().register(this);
        // Sign-in is checked first: without it no session starts and no retry is offered.
        if (!quizApiClient.isLoggedIn()) {
            showError(getString(R.string.login_to_continue), false);
        } else if (vocab == null || vocab.getQuizTypes() == null || vocab.getQuizTypes().isEmpty()) {
            showError(getString(R.string.vocab_quiz_not_possible), false);
        } else {
            quizApiClient.startSession();
            nextQuestion();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_retry) {
            nextQuestion();
        }
    }

    /** Asks for the next question, or shows the summary after the last one. */
    @Override
    public void nextQuestion() {
        // The loading flag stops a second tap or call from starting a second fetch; after
        // showSummary the screen is finishing.
        if (loading || isFinishing()) {
            return;
        }
        // After the tenth question questionNumber is 10, so the next call shows the summary
        // instead of fetching.
        if (questionNumber >= QUESTION_COUNT) {
            showSummary();
            return;
        }
        // Offline, the count is not advanced, so Retry asks for the same question number.
        if (!CommonUtils.isNetworkAvailable(this)) {
            showError(getString(R.string.no_internet), true);
            return;
        }
        // Advanced before the fetch so the header already shows, say, 3 of 10 while loading.
        questionNumber++;
        loading = true;
        updateHeader();
        progressBar.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        List<ModeType> quizTypes = vocab.getQuizTypes();
        // nextInt needs a non-empty list; onCreate only starts the quiz when getQuizTypes() has
        // entries. With 3 types the index is 0, 1 or 2.
        ModeType quiz = quizTypes.get(random.nextInt(quizTypes.size()));
        quizApiClient.fetchQuestion(listId, quiz.getMode(), quiz.getType());
    }

    @Subscribe
    public void onQuestionReceived(QuestionResult result) {
        // Cleared on success and on failure alike, or Retry would be ignored.
        loading = false;
        progressBar.setVisibility(View.GONE);
        if (!result.isSuccessful()) {
            // Retry asks for this question again.
            questionNumber--;
            showError(result.getMessage(), true);
            return;
        }
        currentQuestion = result.getData();
        // The screen follows the mode the reply reports, not the type picked in nextQuestion.
        currentMode = result.getMode();
        showQuestionScreen();
    }

    /** Shows a new screen of the current question (it runs at once: the caller may use the screen). */
    private void showQuestionScreen() {
        Bundle args = new Bundle();
        args.putSerializable("key_data", currentQuestion);
        // The state-loss variant lets a result that arrives after onSaveInstanceState still
        // replace the screen.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.quiz_container, createQuestionScreen(currentMode, currentQuestion.getQues().getType(), args))
                .commitNowAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the sign-in the question's screen offered: the question again, to be answered.
        if (signInShown && currentQuestion != null) {
            // Cleared first so one return from sign-in gives one fresh screen.
            signInShown = false;
            showQuestionScreen();
        }
    }

    /**
     * The screen of a question: four options (antonym, synonym, definition or meaning; a heard
     * word; a picture) or a typed answer (antonym, synonym or definition; a heard word; a picture).
     */
    static Fragment createQuestionScreen(int mode, int type, Bundle args) {
        // Any mode other than MODE_TYPED gets the four-option screens; any type other than audio
        // or picture gets the word screens.
        if (mode == MODE_TYPED) {
            switch (type) {
                case TYPE_AUDIO:
                    return QuizFragment.newInstance(args);
                case TYPE_PICTURE:
                    return QuizTextFragment.newInstance(args);
                default:
                    return TextInputQuizFragment.newInstance(args);
            }
        }
        switch (type) {
            case TYPE_AUDIO:
                return MultipleChoiceFragment.newInstance(args);
            case TYPE_PICTURE:
                return QuizPictureFragment.newInstance(args);
            default:
                return AntonymSynonymQuizFragment.newInstance(args);
        }
    }

    @Override
    public void submitAnswer(AnswerDetails answerDetails) {
        // The verdict comes back as an AnswerResult event to onAnswerReceived.
        quizApiClient.submitAnswer(listId, answerDetails);
    }

    @Subscribe
    public void onAnswerReceived(AnswerResult result) {
        if (!result.isSuccessful()) {
            Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
            // The screen waits for a verdict with its answers locked: a new one takes the answer again.
            if (currentQuestion != null) {
                showQuestionScreen();
                // The new screen was committed at once, so findFragmentById returns it; it must be
                // a QuizFragment2 or the cast throws.
                if (result.isSignInNeeded()) {
                    signInShown = true;
                    ((QuizFragment2) getSupportFragmentManager().findFragmentById(R.id.quiz_container)).showSignIn(result.getMessage());
                }
            }
            return;
        }
        // A question counts once however many tries it takes.
        String questionId = currentQuestion.getQues().getId();
        // Example: two tries at the same question leave answeredCount at 1.
        if (!questionId.equals(answeredQuestionId)) {
            answeredQuestionId = questionId;
            answeredCount++;
        }
        if (result.getData().getResult().isCorrect()) {
            correctCount++;
        }
        // Each verdict's points are added to the running score the header shows.
        score += result.getData().getResult().getScore();
        updateHeader();
        Fragment screen = getSupportFragmentManager().findFragmentById(R.id.quiz_container);
        // showError may have removed the screen, and only a QuizFragment2 takes the verdict.
        if (screen instanceof QuizFragment2) {
            ((QuizFragment2) screen).handleResponse(result.getData());
        }
    }

    /** A picture question's report link: the picture at this URL is reported. */
    @Override
    public void showMessage(String message) {
        String questionId = currentQuestion == null ? "" : currentQuestion.getQues().getId();
        quizApiClient.reportImage(questionId, message);
    }

    private void updateHeader() {
        progressView.setText(getString(R.string.vocab_quiz_progress, questionNumber, QUESTION_COUNT));
        scoreView.setText(getString(R.string.vocab_quiz_score, score));
    }

    /**
     * Removes the question screen; with canRetry the Retry button calls nextQuestion again.
     */
    private void showError(String message, boolean canRetry) {
        progressBar.setVisibility(View.GONE);
        errorView.setText(message);
        errorView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(canRetry ? View.VISIBLE : View.GONE);
        Fragment screen = getSupportFragmentManager().findFragmentById(R.id.quiz_container);
        if (screen != null) {
            // The state-loss variant lets an error from a background event still clear the screen.
            getSupportFragmentManager().beginTransaction().remove(screen).commitAllowingStateLoss();
        }
    }

    /**
     * The quiz finishes after starting the summary, so Back does not return to a quiz already
     * played.
     */
    private void showSummary() {
        Intent intent = new Intent(this, SummaryActivity.class);
        intent.putExtra("vocab", vocab);
        intent.putExtra("list_id", listId);
        intent.putExtra("answered", answeredCount);
        intent.putExtra("correct", correctCount);
        intent.putExtra("score", score);
        startActivity(intent);
        finish();
    }
}
