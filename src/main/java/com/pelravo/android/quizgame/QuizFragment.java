/*
 * Runs one antonym or synonym quiz round on screen. After the view is created, the fragment asks
 * the injected QuizRepository to fetch questions, and the reply is expected later as an
 * AntonymsResult at the subscriber method. The fragment is registered on the default EventBus only
 * between onStart and onStop. Each question's options are shuffled. A tap or a skip appends an
 * answer record, and after a tap a 2.2-second delayed step advances questionIndex. Once the index
 * passes the last question, the answers, score and level go to a QuizResultFragment.
 */
package com.pelravo.android.quizgame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelravo.android.BaseFragment;
import com.pelravo.android.R;
import com.pelravo.android.PelravoApplication;
import com.pelravo.android.antonyms.model.AntSynQuestion;
import com.pelravo.android.antonyms.model.AntSynQuestionSet;
import com.pelravo.android.antonyms.model.AntonymsResponse;
import com.pelravo.android.quiz.QuizResultFragment;
import com.pelravo.android.antonyms.result.AntonymsResult;
import com.pelravo.android.util.AdUiHelper;
import com.pelravo.android.util.CommonUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.inject.Inject;

public class QuizFragment extends BaseFragment implements View.OnClickListener {

  private static final String ARG_IS_ANTONYM = "is_antonym";

  @Inject QuizRepository repository;

  private boolean isAntonym;

  private ProgressBar progressBar;
  private TextView wordText;
  private TextView optionAButton;
  private TextView optionBButton;
  private TextView optionCButton;
  private TextView optionDButton;
  private TextView progressText;
  private TextView scoreText;
  private TextView skipButton;
  private TextView correctAnswerText;
  private TextView errorText;
  private TextView hiddenAnswerText;
  private TextView signInText;

  private ScrollView scrollView;
  /**
   * Count of correctly tapped answers; skips and wrong taps leave it unchanged.
   */
  private int score;
  private int level;
  /**
   * Index into questions of the question on screen; it also equals the number of questions already
   * answered or skipped, which is why bindQuestion shows the score out of it.
   */
  private int questionIndex;
  private int generationTime;
  private AntSynQuestion currentQuestion;
  private List<AntSynQuestion> questions;
  /**
   * Answer records in the order given, one per tapped or skipped question; the whole list is
   * passed to the result screen.
   */
  private List<AntSynQuestion> answers = new ArrayList<>();
  private List<String> options;

  private Handler handler;

  private long questionStartTime;
  /**
   * Server ids of the current question's answer and word, copied into each answer record; these
   * differ from the local option index computed in checkAnswer.
   */
  private int correctAnswerId;
  private int correctWordId;

  /**
   * The pending advance step, kept so that onDestroy can cancel it.
   */
  private Runnable advanceRunnable;

  /**
   * The flag goes into the arguments bundle so that it is restored with the fragment when the
   * system recreates it; onCreate reads it back.
   */
  public static QuizFragment newInstance(boolean isAntonym) {
    QuizFragment fragment = new QuizFragment();
    Bundle bundle = new Bundle();
    bundle.putBoolean(ARG_IS_ANTONYM, isAntonym);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    return inflater.inflate(R.layout.fragment_antonyms_synonyms_game, container, false);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    PelravoApplication app = (PelravoApplication) getActivity().getApplicationContext();
    // Injection must happen here, before onViewCreated calls checkNetworkAndLoad, which uses
    // repository.
    app.getAppComponent().inject(this);

    if (getArguments() != null) {
      isAntonym = getArguments().getBoolean(ARG_IS_ANTONYM);
    }
  }

  @Subscribe
  public void getQuizQuestion(AntonymsResult result) {
    progressBar.setVisibility(View.GONE);
    if (result.isSuccess()) {
      scrollView.setVisibility(View.VISIBLE);

      AntonymsResponse antonymsResponse = result.getResponse();
      questions = antonymsResponse.getQuestionSet();
      level = antonymsResponse.getLevel();
      generationTime = antonymsResponse.getQuestionGenerationTime();

      // An empty set is treated as an error: the message comes from the server, and the sign-in
      // prompt appears only when the response's uid is 0.
      if (questions.size() == 0) {
        scrollView.setVisibility(View.INVISIBLE);
        showError(result.getMessage());

        signInText.setVisibility(
            antonymsResponse.getUid() == 0 ? View.VISIBLE : View.GONE);
      } else {
        String quizLabel =
            getString(isAntonym ? R.string.antonym_event : R.string.synonym_event);
        CommonUtils.logFirebaseEvent(getContext(), quizLabel, getString(R.string.New));
        // Saves the response's time id as the last fetch time only when the stored member id is 0
        // and the last fetch time is more than a day old, according to isStale.
        if (repository.getTimeId() == 0 && repository.isStale()) {
          repository.saveTimeId(antonymsResponse.getTimeId());
        }
        questionStartTime = CommonUtils.utcNowMillis();
        showNextQuestion();
      }
    } else {
      showError(result.getMessage());
    }
  }

  @Override
  public void onClick(View v) {
    // Option views map to indices 0 to 3, the same positions that bindQuestion fills from the
    // shuffled options list.
    switch (v.getId()) {
      case R.id.option_a:
        checkAnswer(v, 0);
        break;
      case R.id.option_b:
        checkAnswer(v, 1);
        break;
      case R.id.option_c:
        checkAnswer(v, 2);
        break;
      case R.id.option_d:
        checkAnswer(v, 3);
        break;
      case R.id.skip:
        skipQuestion();
        break;
      case R.id.tv_sign_in:
        // The result comes back through onActivityResult, which reloads the quiz on success.
        CommonUtils.startRegistrationForResult(this);
      default:
        break;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Cancels a pending advance so that it cannot run, touching views or getContext, after the
    // fragment is destroyed.
    if (handler != null && advanceRunnable != null) {
      handler.removeCallbacks(advanceRunnable);
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }

  @Override
  public void onStart() {
    super.onStart();
    // Registration is tied to the started lifetime, so events posted while the fragment is stopped
    // do not reach getQuizQuestion.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onStop() {
    super.onStop();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Only a VISIBLE view is changed; INVISIBLE or GONE views keep their state.
   */
  private void hideIfVisible(View view) {
    if (view.getVisibility() == View.VISIBLE) view.setVisibility(View.GONE);
  }

  @Override
  public void refresh() {
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    bindViews(view);
    FrameLayout adsContainer = view.findViewById(R.id.ads_container);

    loadAds(adsContainer);
    setClickListeners();
    // Views must be bound before loading, since checkNetworkAndLoad and the later result handler
    // both touch them.
    checkNetworkAndLoad();
  }

  private void loadAds(FrameLayout adsContainer) {
    AdUiHelper.loadBannerAd(getActivity(), adsContainer, true, itemView -> {});
  }

  @Override
  public boolean shouldExitOnBack() {
    return true;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
  }

  private void checkAnswer(View view, int answerId) {
    // Disabling the options first stops a second tap during the advance delay from recording a
    // second answer or scoring twice.
    setOptionsClickable(false);

    boolean isCorrect;
    int drawableId;
    String answerMessage;

    // The correct choice is the answer's position in this question's shuffled options. For
    // example, options cold, hot, warm, cool with answer hot give 1, so only option_b counts as
    // correct. This local value shadows the correctAnswerId field, which keeps the server id for
    // the record.
    int correctAnswerId = options.indexOf(currentQuestion.getAnswer());
    if (correctAnswerId == answerId) {
      isCorrect = true;
      score++;
      answerMessage = getString(R.string.correct_answer);
      drawableId = R.drawable.bg_ans_correct;
    } else {
      isCorrect = false;
      answerMessage = getString(R.string.correct_ans_is) + " " + currentQuestion.getAnswer();
      drawableId = R.drawable.bg_ans_wrong;
    }
    correctAnswerText.setText(answerMessage);
    view.setBackgroundResource(drawableId);
    correctAnswerText.setVisibility(View.VISIBLE);
    TextView optionText = (TextView) view;
    String userAnswer = optionText.getText().toString();
    // The record stores the tapped option's text as the user input.
    answers.add(createAnswerRecord(userAnswer, isCorrect));
    scheduleAdvance(view);
  }

  private AntSynQuestion createAnswerRecord(String userInput, boolean isCorrect) {
    long answerTime = CommonUtils.utcNowMillis();
    // Seconds spent on the current question
    int timeTaken = (int) (answerTime - questionStartTime) / 1000;
    // Integer division truncates: a start at 10000 ms and an answer at 14700 ms give 4700 / 1000 =
    // 4 seconds. The record takes the answer time in whole seconds and the server ids saved by
    // showNextQuestion, not the option index.
    AntSynQuestion answer =
        new AntSynQuestion(
            correctWordId,
            correctAnswerId,
            currentQuestion.getWordLevel(),
            answerTime / 1000L,
            timeTaken,
            isCorrect);
    answer.setUserInput(userInput);
    answer.setWord(currentQuestion.getWord());
    answer.setAnswer(currentQuestion.getAnswer());
    return answer;
  }

  // Puts the correct answer at a random position among the options
  private List<String> shuffleOptions(AntSynQuestion question) {
    Random random = new Random();
    // nextInt(4) yields 0 to 3, and List.add at that index needs the option list to hold at least
    // that many entries. With three distractors a, b, c and index 2, the result is a, b, answer,
    // c: four entries for the four buttons. The list is also stored in the options field.
    int answerIndex = random.nextInt(4);
    options = new ArrayList<>();
    options.addAll(question.getOptions());
    options.add(answerIndex, question.getAnswer());

    return options;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
      hideIfVisible(errorText);
      hideIfVisible(signInText);
      progressBar.setVisibility(View.VISIBLE);
      checkNetworkAndLoad();
    }
  }

  /**
   * Whatever the argument, the skip button is hidden, so the advance step must show it again
   * itself.
   */
  private void setOptionsClickable(boolean isClickable) {
    optionAButton.setClickable(isClickable);
    optionBButton.setClickable(isClickable);
    optionCButton.setClickable(isClickable);
    optionDButton.setClickable(isClickable);
    skipButton.setClickable(isClickable);
    skipButton.setVisibility(View.INVISIBLE);
  }

  /**
   * Creates a new Handler on the calling thread's looper, the main thread for click events. After
   * 2200 ms the step re-enables input, hides the verdict, restores the tapped option's default
   * background from the theme attribute and shows the next question. Each call replaces handler
   * and advanceRunnable, so onDestroy cancels only the latest step.
   */
  private void scheduleAdvance(View view) {

    handler = new Handler();
    advanceRunnable =
        () -> {
          questionIndex++;
          setOptionsClickable(true);
          correctAnswerText.setVisibility(View.INVISIBLE);
          skipButton.setVisibility(View.VISIBLE);
          view.setBackgroundResource(
              AdUiHelper.resolveThemeAttr(getContext().getTheme(), R.attr.bg_ans_default).resourceId);
          showNextQuestion();
        };
    handler.postDelayed(advanceRunnable, 2200);
  }

  private void showError(String errorMessage) {
    AdUiHelper.showText(errorText, errorMessage);
  }

  private void bindViews(View view) {
    scrollView = view.findViewById(R.id.scroll_view);

    hiddenAnswerText = view.findViewById(R.id.answer);
    hiddenAnswerText.setVisibility(View.GONE);

    signInText = view.findViewById(R.id.tv_sign_in);
    optionAButton = view.findViewById(R.id.option_a);
    optionBButton = view.findViewById(R.id.option_b);
    optionCButton = view.findViewById(R.id.option_c);
    optionDButton = view.findViewById(R.id.option_d);
    progressText = view.findViewById(R.id.tv_total_question);
    scoreText = view.findViewById(R.id.tv_score);
    skipButton = view.findViewById(R.id.skip);
    wordText = view.findViewById(R.id.word_question);
    errorText = view.findViewById(R.id.error_message);
    correctAnswerText = view.findViewById(R.id.correct_answer);
    correctAnswerText.setVisibility(View.INVISIBLE);
    progressBar = view.findViewById(R.id.quiz_fetch_progress);
  }

  private void setClickListeners() {
    optionAButton.setOnClickListener(this);
    optionBButton.setOnClickListener(this);
    optionCButton.setOnClickListener(this);
    optionDButton.setOnClickListener(this);
    skipButton.setOnClickListener(this);
    signInText.setOnClickListener(this);
  }

  /**
   * Records an empty input marked wrong and advances at once, without the verdict or delay that
   * follow a tap. The record is built before showNextQuestion, so it still describes the skipped
   * question.
   */
  private void skipQuestion() {
    questionIndex++;
    answers.add(createAnswerRecord("", false));
    showNextQuestion();
  }

  /**
   * Without a connection, the quiz and spinner are hidden and an error is shown; otherwise
   * questions load asynchronously and arrive at getQuizQuestion.
   */
  private void checkNetworkAndLoad() {
    if (repository.isNetworkAvailable()) {
      repository.fetchQuestions(isAntonym);
    } else {
      scrollView.setVisibility(View.GONE);
      progressBar.setVisibility(View.GONE);
      showError(getString(R.string.check_internet_connection));
    }
  }

  private void bindQuestion() {
    wordText.setText(currentQuestion.getWord());

    optionAButton.setText(options.get(0));
    optionBButton.setText(options.get(1));
    optionCButton.setText(options.get(2));
    optionDButton.setText(options.get(3));
    // The score counts correct answers out of those already seen, and progress is one-based. For
    // example, index 2 with score 1 and 10 questions shows score 1/2 and word 3/10.
    scoreText.setText(String.format("%s: %s/%s", getString(R.string.score), score, questionIndex));
    progressText.setText(
        String.format("%s: %s/%s", getString(R.string.word), questionIndex + 1, questions.size()));
  }

  /**
   * Adds the result screen over this one rather than replacing it, passing the member id, score,
   * level, generation time, last fetch time and answer records. commitAllowingStateLoss lets the
   * delayed advance commit even after the activity has saved its state. Nothing happens once the
   * fragment is no longer attached.
   */
  private void showResults() {
    skipButton.setClickable(false);
    if (getActivity() != null) {
      long memberId = repository.getTimeId();
      AntSynQuestionSet questionSet =
          new AntSynQuestionSet(
              memberId, score, level, generationTime, repository.getLastFetchTime(), answers);
      getActivity().getSupportFragmentManager().beginTransaction()
          .add(
              R.id.content_frame,
              QuizResultFragment.newInstance(questionSet, 2, isAntonym))
          .commitAllowingStateLoss();
    }
  }

  /**
   * For each question, restarts the timer and copies the server ids before binding; once
   * questionIndex reaches the list size, results are shown instead.
   */
  private void showNextQuestion() {
    if (questionIndex < questions.size()) {
      questionStartTime = CommonUtils.utcNowMillis();
      currentQuestion = questions.get(questionIndex);
      if (currentQuestion != null) {
        options = shuffleOptions(currentQuestion);
        correctWordId = currentQuestion.getWordId();
        correctAnswerId = currentQuestion.getAnsId();
        bindQuestion();
      }
    } else {
      showResults();
    }
  }
}
