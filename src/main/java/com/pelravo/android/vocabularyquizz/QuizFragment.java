/*
 * Runs a timed spelling question: the hint from the QuizzResponse in the arguments becomes a row
 * of letter boxes, with fixed characters pre-filled and locked and underscores left editable, or a
 * single free-text box when there is no hint. onCreateView binds views, then showQuestion builds
 * the boxes, plays the audio, focuses the first box and starts a 31-second countdown. Submitting
 * joins the boxes' text into an AnswerDetails for the hosting QuizListener, and the graded result
 * comes back through handleResponse. A correct answer, exhausted attempts or resuming from pause
 * clears the boxes and asks the listener for the next question, while the options menu pauses and
 * resumes.
 */
package com.pelravo.android.vocabularyquizz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelravo.android.R;
import com.pelravo.android.injection.OtpInputWatcher;
import com.pelravo.android.util.AdUiHelper;
import com.pelravo.android.util.CommonUtils;
import com.pelravo.android.util.PronunciationPlayer;
import com.pelravo.android.vocabularyquizz.model.AnswerDetails;
import com.pelravo.android.vocabularyquizz.model.AnswerResponse;
import com.pelravo.android.vocabularyquizz.model.QuizzQuestion;
import com.pelravo.android.vocabularyquizz.model.QuizzResponse;

import java.util.ArrayList;
import java.util.List;

import static android.app.Activity.RESULT_OK;
import static android.graphics.Color.BLACK;

/**
 * The type Quiz fragment.
 */
public class QuizFragment extends QuizFragment2 implements View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * The Submit button.
     */
    private TextView submitButton;
    /**
     * The Skip button.
     */
    private TextView skipButton;
    /**
     * One EditText per hint character, or a single box when the hint is empty; only the reset
     * runnable clears it.
     */
    private List<EditText> answerFields = new ArrayList<>();
    private TextView timerView;
    private TextView messageView;
    private ImageView playButton;
    private LinearLayout answerContainer;
    private int score = 0;

    private QuizzQuestion question;
    /**
     * Holds the joined answer text from the last submit attempt; the reset runnable empties it.
     */
    private StringBuilder answerBuilder= new StringBuilder();

    /**
     * While true, submit and skip only show a toast and a correct answer does not raise the score.
     */
    private boolean isPaused;

    private CountDownTimer countDownTimer;

    private Handler handler;
    private Runnable clearRunnable;
    /**
     * True between onStart and onStop; a countdown that finishes while stopped only adds to
     * elapsedSeconds.
     */
    private boolean isActive=true;
    /**
     * Stays -1 until the first tick; pausing sets it to 0, which onResume treats as a cue to skip.
     */
    private int remainingSeconds = -1;
    /**
     * Countdown length in seconds and the base for time taken, which is 31 minus the seconds
     * remaining.
     */
    private int totalSeconds = 31;
    private MenuItem pauseMenuItem;
    private ProgressBar progressBar;
    private ConstraintLayout parentLayout;
    /**
     * Grows by 31 per finished countdown; skip and submit reset it to 0.
     */
    private int elapsedSeconds;
    /**
     * Wrong answers count down from 3; at 0 the question is closed.
     */
    private int attemptsLeft = 3;
    private QuizzResponse quizzResponse;
    /**
     * The Listener.
     */
    QuizListener listener;

    private void showQuestion() {

        parentLayout.setVisibility(View.VISIBLE);
        createCountDownTimer();
        renderQuestion();
    }

    private void exitQuiz() {
        listener.nextQuestion();
    }

    private AnswerDetails buildAnswerDetails() {
        // Time taken is totalSeconds minus the last tick: with 20 seconds remaining it reports 11.
        return new AnswerDetails(question.getType(), answerBuilder.toString(), totalSeconds - remainingSeconds, question.getId());
    }


    private StringBuilder collectAnswerText() {
        // Fixed letters are included too, so for hint c_t with the middle box filled the result is
        // cat.
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < answerFields.size(); i++) {
            text.append(answerFields.get(i).getText().toString());
        }
        return text;
    }

    private void createCountDownTimer() {
        // Ticks once per second across 31000 ms; onTick keeps remainingSeconds in whole seconds,
        // so 29400 ms gives 29.
        countDownTimer = new CountDownTimer(totalSeconds * 1000, 1000) {

            public void onTick(long millisUntilFinished) {
                remainingSeconds = (int) millisUntilFinished / 1000;
            }

            public void onFinish() {
                // The first finish after a reset makes elapsedSeconds 31, below the 62 needed, so
                // this pause needs a second finished run with no skip or submit in between.
                elapsedSeconds += totalSeconds;
                if (isActive) {
                    if (elapsedSeconds >= totalSeconds*2) {
                        togglePause();
                    } else if (isPaused) {
                        cancelTimer();
                        isPaused = true;
                    }
                }


            }

        };
    }

    /**
     * Resuming does not continue the question: scheduleReset(0) clears it and moves on at once.
     * Pausing cancels the timer, shows 0 sec and the pause message. Both paths use pauseMenuItem,
     * which onPrepareOptionsMenu sets.
     */
    private void togglePause() {
        if (isPaused) {
            pauseMenuItem.setTitle(getString(R.string.pause_game));
            isPaused = false;
            scheduleReset(0);
        } else {
            isPaused = true;
            cancelTimer();
            remainingSeconds = 0;
            timerView.setText(String.format("%s sec", String.valueOf(remainingSeconds)));
            showColoredMessage(getString(R.string.you_pause_the_game), BLACK);
            pauseMenuItem.setTitle(getString(R.string.resume_game));

        }
    }

    private void playQuestionAudio() {
        PronunciationPlayer.playQuizzAudio(getContext(), question.getAudio(), null);
    }


    private void bindClickListeners() {
        submitButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
    }


    private void startTimer() {
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void submitAnswer() {
        // A paused fragment rejects submits with a toast.
        if(!isPaused) {
            answerBuilder = collectAnswerText();
            // With a hint, every box must hold one character: hint c_t with an empty middle box
            // gives length 2 against 3, so the invalid-input message is shown.
            if (TextUtils.isEmpty(question.getHint()) || question.getHint().length() == answerBuilder.length()) {
                AnswerDetails details = buildAnswerDetails();
                showColoredMessage("Checking..", BLACK);
                // handleResponse enables submit again only after a wrong answer that leaves
                // attempts.
                submitButton.setEnabled(false);
                listener.submitAnswer(details);
            } else {
                showColoredMessage(getString(R.string.please_enter_valid_input), BLACK);
            }
        }else{
            showToast(getString(R.string.please_resume));
        }
    }

    private void refreshQuestionView() {

        progressBar.setVisibility(View.GONE);
        // Without a quiz response only the progress bar is hidden.
        if (quizzResponse != null) {
            showQuestion();
        }
    }

    /**
     * New instance quiz fragment.
     *
     * @param bundle the bundle
     * @return the quiz fragment
     */
    public static QuizFragment newInstance(Bundle bundle) {

        QuizFragment quizFragment = new QuizFragment();
        quizFragment.setArguments(bundle);
        return quizFragment;
    }

    /**
     * Render question.
     */
    public void renderQuestion() {
        // A null question ends straight away by asking the listener for the next one.
        if (question != null) {
            playQuestionAudio();
            String hint = question.getHint();
            if (!TextUtils.isEmpty(hint)) {
                for (int i = 0; i < hint.length(); i++) {
                    EditText answerBox;
                    boolean isLast = false;


                    if (i == hint.length() - 1) {
                        isLast = true;
                    }
                    // The last box also gets this fragment as its editor-action listener, so the
                    // keyboard's done action submits.
                    answerBox = AdUiHelper.createAnswerBox(getActivity(), i, isLast);
                    // Non-underscore characters are shown but locked, since TYPE_NULL takes no
                    // keyboard input.
                    if (hint.charAt(i) != '_') {
                        answerBox.setText("" + hint.charAt(i));
                        answerBox.setInputType(InputType.TYPE_NULL);
                    } else {
                        // Underscore positions take input and get a watcher built from the box and
                        // the hint length.
                        answerBox.addTextChangedListener(new OtpInputWatcher(answerBox, hint.length()));
                    }
                    answerFields.add(answerBox);
                    answerContainer.addView(answerBox);
                    if (isLast) {
                        answerBox.setOnEditorActionListener(this);
                    }
                }
            }else{
                // Without a hint, one free-text box that capitalises words takes the whole answer
                // and submits on its editor action.
                EditText answerBox = new EditText(getContext());

                answerBox.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                answerBox.setBackgroundResource(AdUiHelper.resolveThemeAttr(getContext().getTheme(),R.attr.edit_text_bg).resourceId);
                answerBox.setMinWidth(200);
                answerBox.setPadding(15,10,15,10);
                answerBox.setHint(R.string.type_answer_here);
                answerBox.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
                answerBox.setOnEditorActionListener(this::onEditorAction);
                answerFields.add(answerBox);
                answerContainer.addView(answerBox);
            }
            // Focus and keyboard go to the first box, and the countdown starts only once the boxes
            // exist.
            if(answerFields.size()>0){
                answerFields.get(0).requestFocus();
                showKeyboard(answerFields.get(0));
            }
            startTimer();

        } else {
            exitQuiz();
        }
    }



    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.skip:
                // Skip stays unclickable until the reset runnable restores it; both skip and
                // submit restart elapsedSeconds.
                elapsedSeconds = 0;
                skipButton.setClickable(false);
                skipQuestion(0);
                break;
            case R.id.submit:
                elapsedSeconds = 0;
                submitAnswer();
                break;
            case R.id.iv_play:
                playQuestionAudio();
                break;
            case R.id.tv_sign_in:
                CommonUtils.startRegistrationForResult(this);
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Either an Enter key press or the IME done action submits; returning false leaves the
        // event unconsumed.
        if ((keyEvent != null && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                && keyEvent.getAction() == KeyEvent.ACTION_DOWN)
                || (i == EditorInfo.IME_ACTION_DONE)) {
            submitAnswer();
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling the timer and the pending reset stops them from touching views after the view
        // is gone.
        cancelTimer();
        if(handler!=null && clearRunnable!=null) {
            handler.removeCallbacks(clearRunnable);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener=null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // remainingSeconds is 0 after a pause, for example, so returning while paused shows the
        // resume toast through skipQuestion.
        if (remainingSeconds == 0) {
            skipQuestion(0);

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // isActive follows the started state so onFinish ignores countdowns that end while
        // stopped.
        isActive = true;
        PronunciationPlayer.initTts(getContext());
    }

    @Override
    public void onStop() {
        super.onStop();
        isActive=false;
        PronunciationPlayer.shutdownTts();
        PronunciationPlayer.releasePlayer();
    }

    private void bindViews(View view) {
        submitButton = view.findViewById(R.id.submit);
        skipButton = view.findViewById(R.id.skip);
        answerContainer = view.findViewById(R.id.ll1);
        playButton = view.findViewById(R.id.iv_play);
        TextView scoreView = view.findViewById(R.id.tv_score);
        TextView totalQuestionView = view.findViewById(R.id.tv_total_question);
        timerView = view.findViewById(R.id.tv_timer);
        messageView = view.findViewById(R.id.show_message);
        progressBar = view.findViewById(R.id.progress_bar);
        parentLayout = view.findViewById(R.id.parent_cl);
    }

    /**
     * Cancels the countdown, then after delay ms clears the message, boxes, answer text and field
     * list, restores clickability and asks for the next question; needs the handler that
     * onCreateView creates.
     */
    private void scheduleReset(int delay) {
        cancelTimer();
        clearRunnable=new Runnable() {
            @Override
            public void run() {
                messageView.setVisibility(View.INVISIBLE);
                answerContainer.removeAllViews();
                if(answerBuilder!=null){
                    answerBuilder.setLength(0);
                }
                answerFields.clear();
                submitButton.setClickable(true);
                skipButton.setClickable(true);

                listener.nextQuestion();
            }
        };
        handler.postDelayed(clearRunnable,delay);
    }

    private void skipQuestion(int delay) {
        // While paused, skipping is refused with a toast; otherwise the listener moves on at once
        // without clearing the boxes.
        if(!isPaused){
            listener.nextQuestion();
        }else{
            showToast(getString(R.string.please_resume));
        }


    }

    /**
     * Reads the quiz data from the arguments.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The pause and exit items of spell_bee_menu.
        setHasOptionsMenu(true);
        // The arguments must carry a QuizzResponse under key_data.
        quizzResponse = (QuizzResponse) getArguments().getSerializable("key_data");
        question=quizzResponse.getQues();
    }

    private void showMessage(String msg, int visibility) {
        messageView.setVisibility(visibility);
        messageView.setText(msg);
    }

    /**
     * Returns the Fragment's View.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_spell_bee_vocab, container, false);
        bindViews(view);
        bindClickListeners();
        // The handler is created before refreshQuestionView so that a reset can be posted.
        handler=new Handler();

        initialize();

        refreshQuestionView();
        return view;
    }

    private void showToast(String error_msg2) {
        Toast.makeText(getContext(), error_msg2, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // pauseMenuItem stays null until the menu is prepared.
        pauseMenuItem = menu.findItem(R.id.menu_pause);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_exit:
                exitQuiz();
                break;
            case R.id.menu_pause:
                togglePause();

                break;
        }
        // Returning false lets normal menu processing continue.
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement QuizListener, or this cast throws ClassCastException.
        listener = (QuizListener) context;
    }

    /**
     * Shows a message on the given background color.
     *
     * @param message    passes the message
     * @param background passes the color
     */
    private void showColoredMessage(String message, int background) {
        messageView.setBackgroundColor(background);
        showMessage(message, View.VISIBLE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.spell_bee_menu, menu);
    }

    /**
     * Shows keyboard.
     *
     * @param mEtSearch the field to type into
     */
    public void showKeyboard(EditText mEtSearch) {
        try {
            // Failures such as a missing context are printed and ignored, so the keyboard simply
            // does not appear.
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mEtSearch, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        if (request == 1 && result == RESULT_OK) {
            // Request code 1 with RESULT_OK rebuilds the question view; refreshQuestionView hides
            // the progress bar shown here.
            progressBar.setVisibility(View.VISIBLE);
            refreshQuestionView();
        }
    }

    @Override
    void handleResponse(AnswerResponse response) {
        if (response.getResult().isCorrect()) {
            // A correct answer given while paused does not add to the score.
            if(!isPaused) {
                score++;
            }

            showColoredMessage(getString(R.string.correct_answer), getResources().getColor(R.color.green));
            // The 2200 ms delay keeps the message visible before the reset.
            scheduleReset(2200);
        } else {
            attemptsLeft--;
            // Starting from 3, the third wrong answer reaches 0 and closes the question like a
            // correct one, without scoring.
            if (attemptsLeft == 0) {
                showColoredMessage("Attempts Exhausted", getResources().getColor(R.color.red));
                scheduleReset(2200);
            } else {
                // Otherwise submit is enabled again for another try.
                submitButton.setEnabled(true);
                showColoredMessage("Wrong Answer", getResources().getColor(R.color.red));
            }
        }
    }

    private void initialize() {

    }

    @Override
    public boolean shouldExitOnBack() {
        return true;
    }

    @Override
    public void refresh() {

    }
}
