package com.pelravo.android.injection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import com.pelravo.android.BaseFragment;
import com.pelravo.android.PelravoApplication;
import com.pelravo.android.R;
import com.pelravo.android.quiz.QuizResultFragment;
import com.pelravo.android.spellbee.model.SpellBeeResponse;
import com.pelravo.android.spellbee.model.SpellbeeQuestion;
import com.pelravo.android.spellbee.model.SpellbeeQuestionSet;
import com.pelravo.android.spellbee.response.SpellbeeResultHolder;
import com.pelravo.android.util.AdUiHelper;
import com.pelravo.android.util.AppPreferences;
import com.pelravo.android.util.CommonUtils;
import com.pelravo.android.util.PronunciationPlayer;
import com.pelravo.android.wordguess.model.WordGuessSendResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Spelling bee: each question gives a word's definition and its spoken form (listen button); the
 * player types the word, one letter per box, and has three tries. Every word (right, out of tries
 * or skipped) is recorded, and the round goes to QuizResultFragment (type 4) at the end.
 */
public class SpellBeeGameFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Tries per word; also the base from which buildResult counts triesTaken.
     */
    private static final int MAX_TRIES = 3;

    /**
     * Package-private for the component's injector; set in onCreate.
     */
    @Inject
    SpellBeeRepository repository;

    private ScrollView scrollView;
    private ProgressBar progressBar;
    private LinearLayout letterContainer;
    private TextView scoreText, totalText, triesText, definitionText, feedbackText, errorText,
            signInText, skipButton, submitButton;
    private AppCompatImageButton listenButton;

    private final List<EditText> letterBoxes = new ArrayList<>();
    /**
     * One entry per finished or skipped word, in question order; sent with the round's result.
     */
    private final List<WordGuessSendResult> results = new ArrayList<>();
    private List<SpellbeeQuestion> questions;
    private int questionIndex, score, level, generationTime, triesLeft = MAX_TRIES;
    private long startTime;
    private Handler handler;
    private Runnable nextRunnable;

    public static SpellBeeGameFragment newInstance() {
        return new SpellBeeGameFragment();
    }

    /**
     * Injection comes first, before loadQuestions in onViewCreated reads the repository. The
     * speech engine started here is released in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((PelravoApplication) getActivity().getApplicationContext()).getAppComponent().injectSpellBeeGame(this);
        PronunciationPlayer.initTts(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_spell_bee_game, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        FrameLayout adsContainer = view.findViewById(R.id.ads_container);
        AdUiHelper.loadBannerAd(getActivity(), adsContainer, true, loaded -> {
        });
        loadQuestions();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onSpellBeeResult is called only while registered, from onStart to onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending move to the next word so showQuestion never runs after destroy.
        if (handler != null && nextRunnable != null) {
            handler.removeCallbacks(nextRunnable);
        }
        PronunciationPlayer.releasePlayer();
    }

    private void bindViews(View view) {
        scrollView = view.findViewById(R.id.scroll_view);
        progressBar = view.findViewById(R.id.quiz_fetch_progress);
        letterContainer = view.findViewById(R.id.linear_layout);
        scoreText = view.findViewById(R.id.tv_score);
        totalText = view.findViewById(R.id.tv_total_question);
        triesText = view.findViewById(R.id.tv_tries_left);
        definitionText = view.findViewById(R.id.question_description);
        feedbackText = view.findViewById(R.id.correct_answer);
        errorText = view.findViewById(R.id.error_message);
        signInText = view.findViewById(R.id.tv_sign_in);
        skipButton = view.findViewById(R.id.skip);
        submitButton = view.findViewById(R.id.submit);
        listenButton = view.findViewById(R.id.btn_listen);
        skipButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        listenButton.setOnClickListener(this);
        signInText.setOnClickListener(this);
    }

    /** Without a connection nothing is fetched and only the connection error shows. */
    private void loadQuestions() {
        if (repository.isEnabled()) {
            repository.fetchQuestions();
        } else {
            scrollView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            AdUiHelper.showText(errorText, getString(R.string.check_internet_connection));
        }
    }

    /** The one result of fetchQuestions; an empty set shows the server's message (and sign-in for uid 0). */
    @Subscribe
    public void onSpellBeeResult(SpellbeeResultHolder result) {
        progressBar.setVisibility(View.GONE);
        // A failed fetch shows only the server's message; no round starts.
        if (!result.isSuccess()) {
            AdUiHelper.showText(errorText, result.getMessage());
            return;
        }
        SpellBeeResponse response = result.getResponse();
        questions = response.getQuestionSet();
        // An empty set gives nothing to play, so the round never starts.
        if (questions == null || questions.isEmpty()) {
            scrollView.setVisibility(View.INVISIBLE);
            AdUiHelper.showText(errorText, result.getMessage());
            signInText.setVisibility(response.getUid() == 0 ? View.VISIBLE : View.GONE);
            return;
        }
        // As in the other games: the set's time id is kept for a guest, once a day.
        if (repository.getUserId() == 0 && repository.isFetchDue()) {
            repository.setLastFetchTime(response.getTimeId());
        }
        level = response.getLevel();
        generationTime = response.getQuestionGenerationTime();
        scrollView.setVisibility(View.VISIBLE);
        // Starts from the first word of the set just fetched.
        questionIndex = 0;
        showQuestion();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.submit) {
            checkAnswer();
        } else if (id == R.id.skip) {
            skipQuestion();
        } else if (id == R.id.btn_listen) {
            speakWord();
        } else if (id == R.id.tv_sign_in) {
            CommonUtils.startRegistrationForResult(this);
        }
    }

    /** After a sign-in (request 1) the error is cleared and a new set is fetched. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            errorText.setVisibility(View.GONE);
            signInText.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            loadQuestions();
        }
    }

    private void showQuestion() {
        // Past the last word the round ends; finishQuestion's delayed call lands here too.
        if (questionIndex >= questions.size()) {
            showResult();
            return;
        }
        SpellbeeQuestion question = questions.get(questionIndex);
        // Each word gets its own tries and its own clock for timeTaken.
        triesLeft = MAX_TRIES;
        startTime = CommonUtils.utcNowMillis();
        definitionText.setText(question.getWordDefinition());
        feedbackText.setVisibility(View.INVISIBLE);
        setControlsEnabled(true);
        // One box per letter of the word, so a full guess has the word's length.
        buildLetterBoxes(question.getWord().length());
        updateTexts();
        // The word is spoken as soon as it shows.
        speakWord();
    }

    /** One box per letter, ids 0..n-1, so OtpInputWatcher can move the focus along the row. */
    private void buildLetterBoxes(int length) {
        letterContainer.removeAllViews();
        letterBoxes.clear();
        for (int i = 0; i < length; i++) {
            EditText box = AdUiHelper.createAnswerBox(getActivity(), i, i == length - 1);
            box.addTextChangedListener(new OtpInputWatcher(box, length));
            // The watcher's focus search goes by position; the listen button above the row would
            // otherwise take "right" from the first boxes of a long word.
            box.setNextFocusRightId(i + 1);
            box.setNextFocusLeftId(i - 1);
            letterBoxes.add(box);
            letterContainer.addView(box);
        }
        // A zero-length word leaves no box to focus.
        if (!letterBoxes.isEmpty()) {
            letterBoxes.get(0).requestFocus();
        }
    }

    private void speakWord() {
        // Before the set arrives, or once it is done, listening does nothing.
        if (questions != null && questionIndex < questions.size()) {
            SpellbeeQuestion question = questions.get(questionIndex);
            // The recording of the word ("en-<word>", as the word list names them), else speech.
            PronunciationPlayer.playSpeech(getContext(), "en-" + question.getWord(), question.getWord(), listenButton);
        }
    }

    private String currentGuess() {
        StringBuilder guess = new StringBuilder();
        for (EditText box : letterBoxes) {
            // An empty box adds nothing, so an unfilled row comes out short: boxes "c", "", "t"
            // give "ct" for "cat".
            guess.append(box.getText().toString().trim());
        }
        return guess.toString();
    }

    private void checkAnswer() {
        if (questions == null || questionIndex >= questions.size()) {
            return;
        }
        String word = questions.get(questionIndex).getWord();
        String guess = currentGuess();
        // A short guess only asks for valid input; it uses no try.
        if (guess.length() != word.length()) {
            showFeedback(getString(R.string.enter_valid_input), R.color.red);
            return;
        }
        // Case is ignored: "CAT" is right for "cat".
        if (guess.equalsIgnoreCase(word)) {
            score++;
            finishQuestion(true, getString(R.string.correct_answer), R.color.green, 1500);
        } else {
            triesLeft--;
            // On the third wrong guess the word is shown and recorded as wrong.
            if (triesLeft == 0) {
                finishQuestion(false, getString(R.string.correct_ans_is) + " " + word, R.color.red, 2500);
            } else {
                showFeedback(getString(R.string.wrong_answer), R.color.red);
                // Cleared for the next try, with the focus back on the first letter.
                for (EditText box : letterBoxes) {
                    box.setText("");
                }
                if (!letterBoxes.isEmpty()) {
                    letterBoxes.get(0).requestFocus();
                }
                updateTexts();
            }
        }
    }

    private void skipQuestion() {
        if (questions == null || questionIndex >= questions.size()) {
            return;
        }
        // Recorded as wrong at once, with no feedback or delay.
        results.add(buildResult(false));
        questionIndex++;
        showQuestion();
    }

    /** Records the word, shows the outcome and moves on after the delay. */
    private void finishQuestion(boolean correct, String message, int colorRes, int delayMillis) {
        // Before the index moves, because buildResult reads the current question.
        results.add(buildResult(correct));
        // Disabled through the delay so the same word cannot be answered or skipped twice.
        setControlsEnabled(false);
        showFeedback(message, colorRes);
        questionIndex++;
        // Made on the main thread, so showQuestion runs there; kept so onDestroy can cancel it.
        handler = new Handler();
        nextRunnable = this::showQuestion;
        handler.postDelayed(nextRunnable, delayMillis);
    }

    private WordGuessSendResult buildResult(boolean correct) {
        SpellbeeQuestion question = questions.get(questionIndex);
        long now = CommonUtils.utcNowMillis();
        WordGuessSendResult result = new WordGuessSendResult();
        result.setWord(question.getWord());
        result.setDefinition(question.getWordDefinition());
        result.setCorrectAns(correct);
        // Right at the first try: 3 - 3 + 1 = 1; right at the third: 3 - 1 + 1 = 3; out of tries:
        // 3 - 0 = 3; skipped untried: 0.
        result.setTriesTaken(MAX_TRIES - triesLeft + (correct ? 1 : 0));
        // Epoch seconds; timeTaken drops the fraction, so 2.9 s gives 2.
        result.setTimeStamp(now / 1000);
        result.setTimeTaken((int) ((now - startTime) / 1000));
        result.setWordId(question.getWordId());
        result.setWordLevel(question.getWordLevel());
        return result;
    }

    private void showResult() {
        skipButton.setClickable(false);
        // The delayed call may land after the fragment is detached; then no result shows.
        if (getActivity() != null) {
            long memberId = AppPreferences.getInstance(getContext()).getMemberId();
            SpellbeeQuestionSet questionSet = new SpellbeeQuestionSet(memberId, score, level, generationTime,
                    repository.getLastFetchTime(), results);
            // Added over this fragment, not replacing it; allowing state loss keeps a late delayed
            // commit from throwing.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, QuizResultFragment.newInstance(questionSet,
                            QuizResultFragment.TYPE_SPELL_BEE, false))
                    .commitAllowingStateLoss();
        }
    }

    private void showFeedback(String message, int colorRes) {
        feedbackText.setText(message);
        feedbackText.setTextColor(getResources().getColor(colorRes));
        feedbackText.setVisibility(View.VISIBLE);
    }

    private void setControlsEnabled(boolean enabled) {
        submitButton.setEnabled(enabled);
        skipButton.setEnabled(enabled);
        for (EditText box : letterBoxes) {
            box.setEnabled(enabled);
        }
    }

    private void updateTexts() {
        // The score counts right words among those done so far ("3/4"); the word number is 1-based
        // out of the total.
        scoreText.setText(String.format(Locale.getDefault(), "%s: %d/%d", getString(R.string.score), score, questionIndex));
        totalText.setText(String.format(Locale.getDefault(), "%s: %d/%d", getString(R.string.word), questionIndex + 1, questions.size()));
        triesText.setText(String.format("%s %s", getString(R.string.chances_left), triesLeft));
    }

    @Override
    public boolean shouldExitOnBack() {
        return true;
    }

    @Override
    public void refresh() {
    }
}
