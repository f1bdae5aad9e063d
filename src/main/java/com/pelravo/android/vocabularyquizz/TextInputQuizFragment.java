/*
 * Shows a fill-in-the-word question whose hint string yields one input box per character. Fixed
 * letters are prefilled and locked, while blanks take typing. Submitting joins all boxes into the
 * answer and sends it, with the seconds taken, to the host QuizListener, which later calls
 * handleResponse. Three wrong answers are allowed. A correct answer or the last wrong one shows a
 * message and posts a 2200 ms runnable that asks the host for the next question. Views are bound
 * in onViewCreated, after which resume draws the question.
 */
package com.pelravo.android.vocabularyquizz;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelravo.android.R;
import com.pelravo.android.injection.OtpInputWatcher;
import com.pelravo.android.util.AdUiHelper;
import com.pelravo.android.util.AppPreferences;
import com.pelravo.android.util.CommonUtils;
import com.pelravo.android.vocabularyquizz.model.AnswerDetails;
import com.pelravo.android.vocabularyquizz.model.AnswerResponse;
import com.pelravo.android.vocabularyquizz.model.QuizzQuestion;
import com.pelravo.android.vocabularyquizz.model.QuizzResponse;

import java.util.ArrayList;
import java.util.List;

public class TextInputQuizFragment extends QuizFragment2 implements View.OnClickListener,
        TextView.OnEditorActionListener {

  private ScrollView scrollView;
  private ProgressBar progressBar;

  private TextView questionView;

  private LinearLayout answerLayout;

  private TextView messageView;
  private TextView skipView;
  private TextView submitView;
  private Runnable hideRunnable;
  private Handler handler;
  private long startTime;
  private QuizzResponse quizzResponse;
  private QuizzQuestion quizzQuestion;
  /**
   * One box per hint character, in hint order; collectInput joins their text into the answer.
   */
  private List<EditText> answerFields = new ArrayList<>();
  private QuizListener listener;
  /**
   * Wrong answers still allowed; showResult lowers it and moves on at 0.
   */
  private int attemptsLeft = 3;


  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_text_input_vocab, container, false);
    return view;
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    // The arguments must hold a QuizzResponse under "key_data", as set through newInstance.
    quizzResponse = (QuizzResponse) args.getSerializable("key_data");
    quizzQuestion = quizzResponse.getQues();
    AppPreferences.getInstance(getContext());

  }

  /**
   * Runs from onViewCreated after bindViews, since it uses the bound views; it hides the progress
   * bar, shows the question and starts the timer.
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
    showQuestionText();
  }

  private void skipQuestion() {
    listener.nextQuestion();
  }

  private void scheduleNextQuestion() {
    // A new Handler is made per call; onDestroyView removes the pending runnable, so it cannot
    // run after the view is gone.
    this.handler = new Handler();
    this.hideRunnable = () -> {
      messageView.setVisibility(View.INVISIBLE);
      skipView.setVisibility(View.VISIBLE);
      startQuestion();
      listener.nextQuestion();
    };
    handler.postDelayed(hideRunnable, 2200);
  }


  private void bindViews(View view) {
    scrollView = view.findViewById(R.id.scroll_view);

    TextView signInView = view.findViewById(R.id.tv_sign_in);
    skipView = view.findViewById(R.id.skip);
    submitView = view.findViewById(R.id.submit);

    answerLayout = view.findViewById(R.id.ll_ans);
    questionView = view.findViewById(R.id.word_question);

    TextView errorView = view.findViewById(R.id.error_message);
    progressBar = view.findViewById(R.id.quiz_fetch_progress);
    messageView = view.findViewById(R.id.show_message);
    messageView.setVisibility(View.INVISIBLE);

    skipView.setOnClickListener(this);
    submitView.setOnClickListener(this);
  }

  public static TextInputQuizFragment newInstance(Bundle args) {
    TextInputQuizFragment fragment = new TextInputQuizFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.skip) {
      skipQuestion();
    } else if (id == R.id.submit) {
      submitAnswer();
    } else if (id == R.id.tv_sign_in) {
      CommonUtils.startRegistrationForResult(this);
    }
  }

  /**
   * Submit is disabled first so a second tap cannot send the same answer twice. It is enabled
   * again on empty input here, or by showResult after a wrong answer with attempts left. With no
   * attempts left, nothing is sent and the move-on is scheduled.
   */
  private void submitAnswer() {
    submitView.setEnabled(false);
    AnswerDetails answer = buildAnswer();
    if (answer != null) {
      if (attemptsLeft == 0) {
        scheduleNextQuestion();
      } else {
        messageView.setText("Checking..");
        messageView.setVisibility(View.VISIBLE);
        listener.submitAnswer(answer);
      }
    } else {
      submitView.setEnabled(true);
      messageView.setText("Please enter valid input");
      messageView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * For hint "c_t", box 0 shows c and is locked, box 1 is blank and watched, and box 2 shows t, is
   * marked last and gets the editor-action listener. The first box takes focus and the keyboard,
   * and an empty hint creates no boxes.
   */
  public void renderHintFields() {
    if (quizzQuestion != null) {
      String hint = quizzQuestion.getHint();
      boolean last = false;
      for (int i = 0; i < hint.length(); i++) {
        if (i == hint.length() - 1) {
          last = true;
        }
        EditText createWordCell = AdUiHelper.createAnswerBox(getActivity(), i, last);
        if (hint.charAt(i) != '_') {
          createWordCell.setText("" + hint.charAt(i));
          // TYPE_NULL keeps the keyboard from editing a prefilled letter.
          createWordCell.setInputType(InputType.TYPE_NULL);
        } else {
          createWordCell.addTextChangedListener(new OtpInputWatcher(createWordCell, hint.length()));
        }
        answerFields.add(createWordCell);
        answerLayout.addView(createWordCell);
        if (last) {
          createWordCell.setOnEditorActionListener(this);
        }
      }
      if (answerFields.size() > 0) {
        answerFields.get(0).requestFocus();
        showKeyboard(answerFields.get(0));
      }
    }
  }

  @Override
  public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
    // Enter or the IME Done action on the last box submits, but only while submit is enabled, so a
    // pending check is not sent again; returning false leaves the event to default handling.
    if ((keyEvent != null && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) ||
            (actionId == EditorInfo.IME_ACTION_DONE)) {
      if (submitView.isEnabled()) {
        submitAnswer();
      }
    }
    return false;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Skipped during the pause: the screen is gone, and the move on is made already.
    if (handler != null && hideRunnable != null) {
      handler.removeCallbacks(hideRunnable);
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    listener = (QuizListener) context;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    bindViews(view);
    resume();
  }

  public void showKeyboard(EditText editText) {

    // Any exception, such as one from a null context after detach, is printed instead of thrown.
    try {
      ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
              .showSoftInput(editText, 0);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  private AnswerDetails buildAnswer() {
    StringBuilder builder = collectInput();
    String answer = builder.toString();
    // An empty join means no box has text; any fixed hint letter is prefilled, so such a hint
    // never ends here.
    if (TextUtils.isEmpty(answer)) {
      return null;
    }
    // The cast applies to the millisecond difference before the integer division, so 8900 ms gives
    // 8 seconds.
    int timeTaken = (int) (CommonUtils.utcNowMillis() - startTime) / 1000;
    return new AnswerDetails(quizzResponse.getQues().getType(), answer,
            timeTaken, quizzQuestion.getId());
  }

  private StringBuilder collectInput() {
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < answerFields.size(); i++) {
      builder.append(answerFields.get(i).getText().toString());
    }
    return builder;
  }

  private void showQuestionText() {
    renderHintFields();
    // Any other type leaves the question text as the layout has it, while the boxes are still
    // built.
    switch (quizzQuestion.getType()) {
      case 2:
        questionView.setText("Synonym for " + quizzQuestion.getWord());
        break;
      case 1:
        questionView.setText("Antonym for " + quizzQuestion.getWord());
        break;
      case 5:
        questionView.setText(quizzQuestion.getDef());
        break;
    }
  }

  @Override
  void handleResponse(AnswerResponse response) {
    showResult(response);
  }

  @Override
  public boolean shouldExitOnBack() {
    return true;
  }

  @Override
  public void refresh() {

  }

  /**
   * Starting at 3, the first wrong answer leaves 2, shows the wrong-answer text and re-enables
   * submit, and the second leaves 1. The third leaves 0 and shows "Attempts exhausted" with submit
   * still disabled, then schedules the move-on. A correct answer shows green text and also moves
   * on after the pause.
   */
  private void showResult(AnswerResponse response) {
    String msg;
    int color;
    if (response.getResult().isCorrect()) {
      msg = getString(R.string.correct_answer);
      color = getResources().getColor(R.color.green);
    } else {

      attemptsLeft--;
      if (attemptsLeft == 0) {
        scheduleNextQuestion();
        msg = "Attempts exhausted";
      } else{
        submitView.setEnabled(true);
        msg = getString(R.string.wrong_answer);

      }
      color = getResources().getColor(R.color.red);
    }
    messageView.setText(msg);
    messageView.setBackgroundColor(color);
    messageView.setVisibility(View.VISIBLE);

    if (response.getResult().isCorrect()) {
      scheduleNextQuestion();
    }
  }
}
