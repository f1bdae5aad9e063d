/*
 * Shows one four-option question from the QuizzResponse passed in the arguments and reports each
 * tapped option to the hosting QuizListener. onCreateView binds the views and click handlers, then
 * showContent fills the four option texts from the question and plays its audio. A tap disables
 * the options and either submits an AnswerDetails through the listener or, once attemptsLeft has
 * reached zero, only marks the tap and schedules the exit. The graded result arrives in
 * handleResponse, an override of the base class hook, which colours the tapped view and either
 * re-enables the options after a wrong answer or schedules the move to the next question after a
 * correct one.
 */
package com.pelravo.android.vocabularyquizz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelravo.android.R;
import com.pelravo.android.util.AppPreferences;
import com.pelravo.android.util.CommonUtils;
import com.pelravo.android.util.PronunciationPlayer;
import com.pelravo.android.vocabularyquizz.model.AnswerDetails;
import com.pelravo.android.vocabularyquizz.model.AnswerResponse;
import com.pelravo.android.vocabularyquizz.model.QuizzQuestion;
import com.pelravo.android.vocabularyquizz.model.QuizzResponse;

import java.util.ArrayList;
import java.util.List;

import static android.app.Activity.RESULT_OK;

public class MultipleChoiceFragment extends QuizFragment2 implements View.OnClickListener {
    private TextView optionA;
    private TextView optionB;
    private TextView optionC;
    private TextView optionD;
    private TextView answerView;
    private QuizzResponse quizResponse;
    private QuizzQuestion question;
    private QuizListener listener;
    private List<String> options;
    private TextView skipButton;
    private Handler handler;
    private Runnable clearRunnable;
    private ImageView playButton;
    private TextView signInView;
    private TextView errorView;
    private ProgressBar progressBar;
    private ScrollView scrollView;
    /**
     * Counts down from 3 on each wrong answer in handleResponse2; at zero, selectOption stops
     * submitting and goes straight to the delayed exit.
     */
    private int attemptsLeft = 3;
    /**
     * Millisecond timestamp the answer time is measured from; reset by showContent and by every
     * loadOptions.
     */
    private long startTime;
    /**
     * The option last tapped; handleResponse2 colours it, so selectOption sets it before the
     * answer is submitted.
     */
    private View selectedView;

    /**
     * Copies the question's options into a new list, assigning the field as well as returning it.
     */
    private List<String> buildOptions() {
        options = new ArrayList<>();
        options.addAll(question.getOptions());
        return options;
    }

    private void scheduleExit() {
        // Each call replaces handler and clearRunnable, so onDestroyView can remove only the most
        // recent pending exit.
        handler = new Handler();
        // After 2200 ms this restores clickability, refills the options and then moves to the next
        // question. It is cancelled in onDestroyView.
        clearRunnable = () -> {
            setOptionsClickable(true);
            skipButton.setVisibility(View.VISIBLE);
            loadOptions();
            listener.nextQuestion();
        };
        handler.postDelayed(clearRunnable, 2200);
    }

    private void playAudio() {
        // Playback is skipped when no question was read from the arguments.
        if (question != null) {
            PronunciationPlayer.playQuizzAudio(getContext(), question.getAudio(), null);
        }
    }

    private void bindOptionClicks() {
        optionA.setOnClickListener(this);
        optionB.setOnClickListener(this);
        optionC.setOnClickListener(this);
        optionD.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        signInView.setOnClickListener(this);
        playButton.setOnClickListener(this);
    }

    private void showContent() {
        progressBar.setVisibility(View.GONE);
        // Content appears only when the arguments supplied a quiz response; otherwise just the
        // progress bar is hidden.
        if (quizResponse != null) {
            scrollView.setVisibility(View.VISIBLE);
            quizResponse.getTime();
            startTime = CommonUtils.utcNowMillis();
            loadOptions();
        }
    }

    private void loadOptions() {
        // Every load restarts the answer clock, so time spent before a refill does not count
        // toward the next answer.
        startTime = CommonUtils.utcNowMillis();
        options = buildOptions();
        fillOptionTexts();
    }


    private void exitQuiz() {
        listener.nextQuestion();
    }

    /**
     * New instance multiple choice fragment.
     *
     * @param bundle the bundle
     * @return the multiple choice fragment
     */
    public static MultipleChoiceFragment newInstance(Bundle bundle) {

        MultipleChoiceFragment quizFragment = new MultipleChoiceFragment();
        quizFragment.setArguments(bundle);
        return quizFragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement QuizListener, or this cast throws ClassCastException.
        listener = (QuizListener) context;
    }

    /**
     * Reads the quiz data from the arguments.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The arguments must carry a QuizzResponse under key_data; the question used for options,
        // audio and ids comes from it.
        quizResponse = (QuizzResponse) getArguments().getSerializable("key_data");
        question = quizResponse.getQues();
        AppPreferences.getInstance(getContext());
        if (getArguments() != null) {
            question.getType();
        }
    }

    @Override
    public void onClick(View view) {
        // Option views map to indices 0 to 3 of the question's options; skip advances without
        // answering, sign-in starts registration and the play icon replays the audio.
        switch (view.getId()) {
            case R.id.option_a:
                selectOption(0, view);
                break;
            case R.id.option_b:
                selectOption(1, view);
                break;
            case R.id.option_c:
                selectOption(2, view);
                break;
            case R.id.option_d:
                selectOption(3, view);
                break;
            case R.id.skip:
                exitQuiz();
                break;
            case R.id.tv_sign_in:
                CommonUtils.startRegistrationForResult(this);
                break;
            case R.id.iv_play:
                playAudio();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the pending exit stops it from running against views that no longer exist.
        if (handler != null && clearRunnable != null) {
            handler.removeCallbacks(clearRunnable);
        }
    }

    /**
     * Needs at least four options, since a shorter list makes get throw IndexOutOfBoundsException.
     * Audio plays on every fill, including the refill just before the next question.
     */
    private void fillOptionTexts() {
        playAudio();
        optionA.setText(options.get(0));
        optionB.setText(options.get(1));
        optionC.setText(options.get(2));
        optionD.setText(options.get(3));
    }


    @Override
    public void onStart() {
        super.onStart();
        // The speech engine lives from onStart to onStop, where it is shut down and the player
        // released.
        PronunciationPlayer.initTts(getContext());
    }

    @Override
    public void onStop() {
        super.onStop();
        PronunciationPlayer.shutdownTts();
        PronunciationPlayer.releasePlayer();

    }

    private void bindViews(View view) {
        TextView timerView = view.findViewById(R.id.tv_timer);
        playButton = view.findViewById(R.id.iv_play);
        scrollView = view.findViewById(R.id.scroll_view);
        answerView = view.findViewById(R.id.answer);
        answerView.setVisibility(View.GONE);
        signInView = view.findViewById(R.id.tv_sign_in);
        optionA = view.findViewById(R.id.option_a);
        optionB = view.findViewById(R.id.option_b);
        optionC = view.findViewById(R.id.option_c);
        optionD = view.findViewById(R.id.option_d);
        skipButton = view.findViewById(R.id.skip);
        errorView = view.findViewById(R.id.error_message);
        progressBar = view.findViewById(R.id.quiz_fetch_progress);
    }

    /*
     * Enables or disables the options and the skip button,
     * so that no more answers can be picked while one is being handled.
     * */
    private void setOptionsClickable(boolean value) {
        optionA.setClickable(value);
        optionB.setClickable(value);
        optionC.setClickable(value);
        optionD.setClickable(value);
        skipButton.setClickable(value);
    }


    /**
     * Returns the Fragment's View.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // bindViews must run before bindOptionClicks and showContent, which use the fields it
        // fills.
        View view = inflater.inflate(R.layout.fragment_spelling_bee_multiple, container, false);
        bindViews(view);
        bindOptionClicks();
        showContent();
        return view;
    }

    private void selectOption(int optionIndex, View view) {
        // Disabling first keeps a second tap from submitting again before the response arrives.
        setOptionsClickable(false);
        selectedView = view;
        // With no attempts left the tap is only marked with the correct background and nothing is
        // sent; the exit follows after the delay.
        if (attemptsLeft == 0) {
            selectedView.setBackgroundResource(R.drawable.bg_ans_correct);
            scheduleExit();
        } else {
            listener.submitAnswer(buildAnswerDetails(optionIndex));
        }

    }

    @Override
    public void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        // Request code 1 with RESULT_OK hides the error and sign-in prompts; showContent then
        // hides the progress bar again right after it is shown here.
        if (request == 1 && result == RESULT_OK) {
            hideIfVisible(errorView);
            hideIfVisible(signInView);
            progressBar.setVisibility(View.VISIBLE);
            showContent();
        }
    }

    private AnswerDetails buildAnswerDetails(int optionIndex) {
        // The cast applies before the division, so seconds are truncated: 4500 ms elapsed gives 4.
        int timeTaken = (int) (CommonUtils.utcNowMillis() - startTime) / 1000;
        // The submitted text is the option at the tapped index, read from the question rather than
        // from the options field.
        String answer = question.getOptions().get(optionIndex);
        return new AnswerDetails(quizResponse.getQues().getType(), answer, timeTaken, question.getId());
    }

    @Override
    void handleResponse(AnswerResponse response) {
        handleResponse2(response);
    }

    private void handleResponse2(AnswerResponse response) {
        String toast;
        int drawable;
        if (response.getResult().isCorrect()) {
            toast = getString(R.string.correct_answer);
            drawable = R.drawable.bg_ans_correct;

        } else {
            // A wrong answer costs one attempt and re-enables the options for another try;
            // starting from 3, the third wrong answer leaves 0.
            attemptsLeft--;
            setOptionsClickable(true);
            toast = getString(R.string.wrong_answer);
            drawable = R.drawable.bg_ans_wrong;
        }
        selectedView.setBackgroundResource(drawable);
        // Only a correct answer schedules the move to the next question.
        if (response.getResult().isCorrect()) {
            scheduleExit();
        }

    }

    @Override
    public void refresh() {

    }

    /* This method can be used to hide a particular view */
    private void hideIfVisible(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean shouldExitOnBack() {
        return true;
    }

}
