/*
 * Shows one multiple-choice word question from the QuizzResponse stored in its arguments, with
 * four option views and a skip link. A click on an option locks the options and builds an
 * AnswerDetails from the option text and the seconds taken. That answer goes to the host
 * QuizListener, which later calls handleResponse to colour the clicked view and count attempts.
 * After a correct answer or the third wrong one, a runnable posted for 2200 ms asks the host for
 * the next question, and onDestroyView removes it if still pending.
 */
package com.pelravo.android.vocabularyquizz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelravo.android.R;
import com.pelravo.android.util.AppPreferences;
import com.pelravo.android.util.CommonUtils;
import com.pelravo.android.vocabularyquizz.model.AnswerDetails;
import com.pelravo.android.vocabularyquizz.model.AnswerResponse;
import com.pelravo.android.vocabularyquizz.model.QuizzQuestion;
import com.pelravo.android.vocabularyquizz.model.QuizzResponse;

import java.util.ArrayList;
import java.util.List;

public class AntonymSynonymQuizFragment extends QuizFragment2 implements View.OnClickListener {
  private ScrollView scrollView;
  private ProgressBar progressBar;
  private TextView answerView;
  private TextView optionAView;
  private TextView optionBView;
  private TextView optionCView;
  private TextView optionDView;
  private TextView questionView;
  private TextView signInView;
  private TextView errorView;
  private TextView skipView;

  /**
   * The pending move-on posted by scheduleNextQuestion and the handler it went to, kept so
   * onDestroyView can remove it.
   */
  private Runnable timeoutRunnable;
  private Handler handler;

  /**
   * Read once in onCreate; renderQuestion uses it to pick the question wording.
   */
  private int questionType;
  /**
   * Counts runs of the move-on runnable.
   */
  private int timeouts;
  private int correctCount;
  private long startTime;
  private List<String> options;
  /**
   * The option last clicked; showResult paints it, so a response is expected only after a click
   * has set it.
   */
  private View selectedView;
  private QuizzResponse quizzResponse;
  private QuizzQuestion quizzQuestion;
  private QuizListener listener;
  /**
   * Wrong answers still allowed on this question; showResult lowers it, and at 0 the options lock
   * and the screen moves on.
   */
  private int attemptsLeft = 3;


  /**
   * Copies the question's options into a fresh list; renderQuestion reads indexes 0 to 3, so fewer
   * than four options throws IndexOutOfBoundsException.
   */
  private List<String> buildOptions() {
    options = new ArrayList<>();
    options.addAll(quizzQuestion.getOptions());
    return options;
  }


  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host activity must implement QuizListener, or this cast throws ClassCastException.
    listener = (QuizListener) context;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    // The arguments must hold a QuizzResponse under "key_data", as set through newInstance.
    quizzResponse = (QuizzResponse) args.getSerializable("key_data");
    quizzQuestion = quizzResponse.getQues();
    AppPreferences.getInstance(getContext());

    if (getArguments() != null) {
      questionType = quizzQuestion.getType();
    }
  }

  /**
   * Runs from onCreateView after bindViews and again after sign-in; it hides the progress bar,
   * shows the question and restarts the answer timer.
   */
  private void resume() {
    progressBar.setVisibility(View.GONE);
    QuizzResponse response = quizzResponse;
    if (response != null) {
      scrollView.setVisibility(View.VISIBLE);
      response.getTime();
      startTime = CommonUtils.utcNowMillis();
      startQuestion();
    }
  }

  private void startQuestion() {
    startTime = CommonUtils.utcNowMillis();
    options = buildOptions();
    renderQuestion();
  }

  private void skipQuestion() {
    listener.nextQuestion();
  }

  /**
   * Used only for type 6 questions, whose option text is aligned to the start and centred
   * vertically.
   */
  private void applyGravity() {
    optionAView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
    optionBView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
    optionCView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
    optionDView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
  }

  /**
   * When run, the task counts a timeout and makes the options and skip clickable again. It shows
   * skip, redraws the question and asks the host for the next one. Each call replaces the stored
   * handler and runnable that onDestroyView removes.
   */
  private void scheduleNextQuestion() {
    this.handler = new Handler();
    this.timeoutRunnable = () -> {
      timeouts++;
      setOptionsClickable(true);
      skipView.setVisibility(View.VISIBLE);
      startQuestion();
      listener.nextQuestion();
    };
    handler.postDelayed(timeoutRunnable, 2200);
  }


  private void bindOptionListeners() {
    optionAView.setOnClickListener(this);
    optionBView.setOnClickListener(this);
    optionCView.setOnClickListener(this);
    optionDView.setOnClickListener(this);
    skipView.setOnClickListener(this);
    signInView.setOnClickListener(this);
  }


  private void bindViews(View view) {
    scrollView = view.findViewById(R.id.scroll_view);

    answerView = view.findViewById(R.id.answer);
    answerView.setVisibility(View.GONE);
    signInView = view.findViewById(R.id.tv_sign_in);
    optionAView = view.findViewById(R.id.option_a);
    optionBView = view.findViewById(R.id.option_b);
    optionCView = view.findViewById(R.id.option_c);
    optionDView = view.findViewById(R.id.option_d);
    TextView totalQues = view.findViewById(R.id.tv_total_question);
    TextView scoreView = view.findViewById(R.id.tv_score);
    skipView = view.findViewById(R.id.skip);
    questionView = view.findViewById(R.id.word_question);
    errorView = view.findViewById(R.id.error_message);
    progressBar = view.findViewById(R.id.quiz_fetch_progress);
  }

  public static AntonymSynonymQuizFragment newInstance(Bundle args) {
    AntonymSynonymQuizFragment fragment = new AntonymSynonymQuizFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_antonym_synonym_vocab, container, false);
    bindViews(v);
    bindOptionListeners();
    resume();
    return v;
  }

  @Override
  public void onClick(View view) {
    // Options A to D map to indexes 0 to 3 of the question's option list.
    switch (view.getId()) {
      case R.id.option_a:
        onOptionClicked(0, view);
        break;
      case R.id.option_b:
        onOptionClicked(1, view);
        break;
      case R.id.option_c:
        onOptionClicked(2, view);
        break;
      case R.id.option_d:
        onOptionClicked(3, view);
        break;
      case R.id.skip:
        skipQuestion();
        break;
      case R.id.tv_sign_in:
        CommonUtils.startRegistrationForResult(this);
        break;

    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 1 with RESULT_OK shows the question again: error and sign-in are hidden, then
    // resume hides the progress bar it just showed and redraws.
    if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
      hideIfVisible(errorView);
      hideIfVisible(signInView);
      progressBar.setVisibility(View.VISIBLE);
      resume();
    }
  }

  /**
   * All options and skip are locked first, so no second answer is sent while the server checks
   * this one. With no attempts left nothing is sent: the clicked view gets the correct background
   * and the move-on is scheduled.
   */
  private void onOptionClicked(int index, View view) {
    setOptionsClickable(false);
    selectedView = view;
    if (attemptsLeft == 0) {
      selectedView.setBackgroundResource(R.drawable.bg_ans_correct);
      scheduleNextQuestion();
    } else {
      AnswerDetails answer = buildAnswer(index);
      listener.submitAnswer(answer);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Removes a pending move-on so it cannot touch views or the host after the view is gone.
    if (handler != null && timeoutRunnable != null) {
      handler.removeCallbacks(timeoutRunnable);
    }
  }

  private AnswerDetails buildAnswer(int index) {
    // The cast applies to the millisecond difference before the integer division, so 12345 ms
    // gives 12 seconds.
    int timeTaken = (int) (CommonUtils.utcNowMillis() - startTime) / 1000;
    return new AnswerDetails(quizzResponse.getQues().getType(), quizzQuestion.getOptions().get(index),
            timeTaken, quizzQuestion.getId());
  }

  @Override
  void handleResponse(AnswerResponse answerResponse) {
    showResult(answerResponse);
  }

  @Override
  public boolean shouldExitOnBack() {
    return true;
  }

  @Override
  public void refresh() {

  }

  /**
   * A correct answer is counted, painted green and followed by the move-on. A wrong one uses an
   * attempt and keeps the options clickable only while attempts remain. From 3, two wrong answers
   * leave 1 with the options open; the third leaves 0, locks them and schedules the move-on.
   */
  private void showResult(AnswerResponse response) {
    int drawable;
    if (response.getResult().isCorrect()) {
      correctCount++;
      getString(R.string.correct_answer);
      drawable = R.drawable.bg_ans_correct;
    } else {
      attemptsLeft--;
      setOptionsClickable(attemptsLeft > 0);
      getString(R.string.wrong_answer);
      drawable = R.drawable.bg_ans_wrong;
    }
    selectedView.setBackgroundResource(drawable);
    if (response.getResult().isCorrect() || attemptsLeft == 0) {
      scheduleNextQuestion();
    }
  }

  private void renderQuestion() {
    // Any other type leaves the question text unchanged but still fills the four options.
    switch (questionType) {
      case 1:
        questionView.setText("Antonym for " + quizzQuestion.getWord());
        break;
      case 2:
        questionView.setText("Synonym for " + quizzQuestion.getWord());
        break;
      case 6:
        questionView.setText(quizzQuestion.getWord() + " means");
        applyGravity();
        break;
      case 5:
        questionView.setText(quizzQuestion.getDef());
        break;

    }
    optionAView.setText(options.get(0));
    optionBView.setText(options.get(1));
    optionCView.setText(options.get(2));
    optionDView.setText(options.get(3));
  }

  /**
   * Skip is locked along with the options, so the user cannot leave while an answer is being
   * checked.
   */
  private void setOptionsClickable(boolean clickable) {
    optionAView.setClickable(clickable);
    optionBView.setClickable(clickable);
    optionCView.setClickable(clickable);
    optionDView.setClickable(clickable);
    skipView.setClickable(clickable);
  }

  private void hideIfVisible(View view) {
    if (view.getVisibility() == View.VISIBLE) {
      view.setVisibility(View.GONE);
    }
  }
}
