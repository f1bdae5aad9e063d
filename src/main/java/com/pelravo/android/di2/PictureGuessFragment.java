/*
 * Runs a picture quiz in which each question shows an image loaded with Glide and four word
 * choices, with the correct word placed at a random slot. onCreate injects the repository,
 * onViewCreated binds the views and asks for a question set, and the set arrives through the
 * EventBus handler, which calls showNextQuestion. A tap or a skip records an answer in answers,
 * advances questionIndex and updates the score. Once questionIndex reaches the size of the set, a
 * QuizResultFragment is added with everything recorded. A connectivity receiver, active between
 * onResume and onPause, reloads the current image when the network comes back.
 */
package com.pelravo.android.di2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pelravo.android.BaseFragment;
import com.pelravo.android.GlideApp;
import com.pelravo.android.R;
import com.pelravo.android.PelravoApplication;
import com.pelravo.android.di.event.PictureGuessResult;
import com.pelravo.android.pictureguess.model.PictureGuessAnswers;
import com.pelravo.android.pictureguess.model.PictureGuessOption;
import com.pelravo.android.pictureguess.model.PictureGuessResponse;
import com.pelravo.android.pictureguess.model.PictureQuestion;
import com.pelravo.android.pictureguess.model.ReportImage;
import com.pelravo.android.quiz.QuizResultFragment;
import com.pelravo.android.util.AdUiHelper;
import com.pelravo.android.util.CommonUtils;
import com.pelravo.android.util.NetworkState;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PictureGuessFragment extends BaseFragment implements View.OnClickListener {
    private ScrollView scrollView;
    private TextView totalQuestionView, scoreView, correctAnswerView, answerView, optionAView, optionBView, optionCView, optionDView, skipView, errorMessageView, signInView;
    private ImageView pictureView;
    private ProgressBar imageLoadingBar, quizProgressBar;
    /**
     * questionIndex points at the current question and also counts the questions already answered
     * or skipped; score counts correct answers only; level and questionGenerationTime are copied
     * from the response and passed on to the result.
     */
    private int questionIndex, score, questionGenerationTime, level;
    /**
     * The current question's choices in display order; position i is shown on option view i, with
     * A at 0 through D at 3.
     */
    private List<String> options;
    private List<PictureQuestion> questions;
    private PictureQuestion currentQuestion;
    private Runnable nextRunnable;
    private Handler handler;
    /**
     * Holds one entry per finished question, in order, with skips stored as empty incorrect
     * entries; the whole list goes to the result screen.
     */
    private List<PictureQuestion> answers = new ArrayList<>();
    private long questionStartTime;
    private TextView reportView;
    private TextView imageErrorView;
    /**
     * Text from the last question-set response; when it is null, the report dialog uses the
     * built-in message instead.
     */
    private String reportMessage;

    /**
     * Reacts to connectivity broadcasts by refreshing the shared NetworkState and, when connected,
     * reloading the current question's image, so a picture that failed while offline is fetched
     * again.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkState.refreshNetworkState(context);
            if (NetworkState.isConnected()) {
                loadImage();
            }
        }
    };
    @Inject
    PictureGuessRepository repository;

    /**
     * Disables skip so it can't fire after the set ends, then adds the result fragment over
     * content_frame; commitAllowingStateLoss lets this run even after the activity state was
     * saved, and nothing is added once the fragment is detached.
     */
    private void showResult() {
        skipView.setClickable(false);
        if (getActivity() != null) {
            long userId = repository.getUserId();
            PictureGuessAnswers answers = new PictureGuessAnswers(userId, score, level, questionGenerationTime, repository.getLastFetchTime(), this.answers);
            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.content_frame, QuizResultFragment.newInstance(answers, 3, false)).commitAllowingStateLoss();
        }


    }

    /**
     * Only a logged-in repository fetches a set, and the response comes back later as a
     * PictureGuessResult event; otherwise the quiz area and spinner are hidden and the connection
     * message is shown.
     */
    private void loadQuestions() {
        if (repository.isLoggedIn()) {
            repository.fetchQuestionSet();
        } else {
            scrollView.setVisibility(View.GONE);
            quizProgressBar.setVisibility(View.GONE);
            showError(getString(R.string.check_internet_connection));
        }
    }

    public static PictureGuessFragment newInstance() {
        return new PictureGuessFragment();
    }

    /**
     * Asks for confirmation, then reports the image shown at that moment by its image id, the last
     * fetch time and the user id; the spinner stays up until getReportImageEventResult hides it.
     */
    private void reportImage() {

        AdUiHelper.showConfirmDialog(getContext(),
                getString(R.string.report_image),
                reportMessage == null ? getString(R.string.report_image_message) : reportMessage,
                getString(R.string.ok),
                confirmed -> {
                    if (confirmed && currentQuestion != null) {
                        quizProgressBar.setVisibility(View.VISIBLE);
                        repository.reportImage2(new ReportImage(currentQuestion.getImageId(), repository.getLastFetchTime(), repository.getUserId()
                        ));
                    }
                });
    }

    @Override
    public void refresh() { //ignore
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // This must stay paired with the registration in onResume, because unregistering a
        // receiver that isn't registered throws IllegalArgumentException.
        getContext().unregisterReceiver(networkReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        // Registering on each resume means image reloads from connectivity changes only run while
        // the fragment is in the foreground.
        getContext().registerReceiver(networkReceiver, intentFilter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribes for question-set and report results, and onStop unregisters, so events
        // posted while the fragment is outside this window are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    private void setClickListeners() {
        optionAView.setOnClickListener(this);
        optionBView.setOnClickListener(this);
        optionCView.setOnClickListener(this);
        optionDView.setOnClickListener(this);
        skipView.setOnClickListener(this);
        reportView.setOnClickListener(this);
        signInView.setOnClickListener(this);
    }

    /**
     * Shows questions[questionIndex] and restarts its timer, or ends the quiz once the index has
     * passed the last question; a null entry leaves the previous question's view and options in
     * place.
     */
    private void showNextQuestion() {
        if (this.questionIndex < this.questions.size()) {
            reportView.setVisibility(View.GONE);
            questionStartTime = CommonUtils.utcNowMillis();
            this.currentQuestion = this.questions.get(this.questionIndex);

            if (this.currentQuestion != null) {
                this.options = shuffleOptions(currentQuestion);
                updateQuestionView();
            }
        } else {
            showResult();
        }
    }

    /**
     * Does nothing before the first question is chosen; otherwise it shows the image spinner and
     * lets Glide fill pictureView, with the callbacks toggling the error text and the report
     * button.
     */
    private void loadImage() {
        if (currentQuestion != null) {
            imageLoadingBar.setVisibility(View.VISIBLE);
            GlideApp.with(this).
                    load(currentQuestion.getUrl()).
                    centerCrop().
                    listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e,
                                                    Object model,
                                                    Target<Drawable> target,
                                                    boolean isFirstResource) {
                            imageLoadingBar.setVisibility(View.GONE);
                            imageErrorView.setVisibility(View.VISIBLE);
                            reportView.setVisibility(View.GONE);
                            // Returning false lets Glide still pass the failure on to the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource,
                                                       Object model,
                                                       Target<Drawable> target,
                                                       DataSource dataSource,
                                                       boolean isFirstResource) {

                            imageLoadingBar.setVisibility(View.GONE);
                            if (imageErrorView.getVisibility() == View.VISIBLE) {
                                imageErrorView.setVisibility(View.GONE);
                            }
                            // The report button appears only once an image is on screen;
                            // showNextQuestion hides it again for the next question.
                            reportView.setVisibility(View.VISIBLE);

                            /*adjust report view according to new image size*/
                            int layoutWidth = pictureView.getWidth();
                            int imageWidth = resource.getIntrinsicWidth();

                            int layoutHeight = pictureView.getHeight();
                            int imageHeight = resource.getIntrinsicHeight();

                            FrameLayout.LayoutParams marginLayoutParams = (FrameLayout.LayoutParams) reportView.getLayoutParams();
                            // The right and bottom margins become half the gap between the view
                            // size and the drawable's intrinsic size, e.g. a 600-wide view and a
                            // 400-wide image give 100; a zero or negative gap gives 0.
                            marginLayoutParams.setMargins(0, 0, dpToPx(layoutWidth - imageWidth), dpToPx(layoutHeight - imageHeight));

                            // Returning false lets Glide put the drawable into pictureView.
                            return false;
                        }
                    }).
                    into(pictureView);
        }
    }

    /**
     * Halves the value, converts it from dip to pixels and divides by density again, so density
     * cancels out apart from float truncation: 200 becomes 100 on any screen, and 0 or less
     * returns 0.
     */
    private int dpToPx(int layoutDimensionPx) {
        if (layoutDimensionPx > 0) {
            DisplayMetrics scale = getResources().getDisplayMetrics();
            int dps = layoutDimensionPx / 2;
            float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, getResources().getDisplayMetrics());
            return (int) (pixels / scale.density);
        } else {
            return 0;
        }
    }

    /**
     * Records the skip as an empty, incorrect answer for the current question; the index is bumped
     * first so updateScore counts the skipped question in its total.
     */
    private void skipQuestion() {
        skipView.setVisibility(View.GONE);
        this.questionIndex++;
        this.answers.add(createAnswer("", false));
        updateScore();
        this.showNextQuestion();
    }

    private void updateScore() {
        // Shows correct answers over finished questions, e.g. score 2 with questionIndex 3
        // displays 2/3.
        scoreView.setText(String.format("%s: %s/%s", getString(R.string.score), this.score, this.questionIndex));
    }

    private void updateQuestionView() {
        // skipQuestion and setOptionsEnabled hide skip, so it is shown again for each new
        // question.
        if (skipView.getVisibility() == View.GONE) {
            skipView.setVisibility(View.VISIBLE);
        }

        loadImage();

        //set text to the four options
        optionAView.setText(this.options.get(0));
        optionBView.setText(this.options.get(1));
        optionCView.setText(this.options.get(2));
        optionDView.setText(this.options.get(3));
        // Shows a one-based position, e.g. index 0 of 10 questions displays 1/10.
        totalQuestionView.setText(String.format("%s: %s/%s", getString(R.string.pictures), this.questionIndex + 1, this.questions.size()));
    }

    private void showError(String errorMessage) {
        AdUiHelper.showText(errorMessageView, errorMessage);
    }

    /**
     * Must run before setClickListeners and before any method that touches these views; the answer
     * view starts gone, and the correct-answer label keeps its space while invisible.
     */
    private void bindViews(View view) {
        scrollView = view.findViewById(R.id.scroll_view);
        answerView = view.findViewById(R.id.answer);
        answerView.setVisibility(View.GONE);

        pictureView = view.findViewById(R.id.iv_picture);

        reportView = view.findViewById(R.id.report);
        imageErrorView = view.findViewById(R.id.tv_error_load_image);
        imageLoadingBar = view.findViewById(R.id.image_loading_pb);
        signInView = view.findViewById(R.id.tv_sign_in);

        optionAView = view.findViewById(R.id.option_a);
        optionBView = view.findViewById(R.id.option_b);
        optionCView = view.findViewById(R.id.option_c);
        optionDView = view.findViewById(R.id.option_d);

        totalQuestionView = view.findViewById(R.id.tv_total_question);
        scoreView = view.findViewById(R.id.tv_score);
        skipView = view.findViewById(R.id.skip);
        errorMessageView = view.findViewById(R.id.error_message);
        correctAnswerView = view.findViewById(R.id.correct_answer);
        correctAnswerView.setVisibility(View.INVISIBLE);
        quizProgressBar = view.findViewById(R.id.quiz_fetch_progress);
    }

    /**
     * Keeps the answer feedback visible for 1.2 s before advancing, and onDestroy cancels the
     * pending step so it cannot run on a torn-down view.
     */
    private void scheduleNextQuestion(View view) {
        // A Handler created here on the main thread posts back to that thread; only the latest
        // handler and runnable are kept, and onDestroy uses them.
        handler = new Handler();

        nextRunnable = () -> {
            questionIndex++;
            updateScore();
            // setOptionsEnabled also hides skip and the report button, so skip is made visible
            // again two lines below.
            setOptionsEnabled(true);
            correctAnswerView.setVisibility(View.INVISIBLE);
            skipView.setVisibility(View.VISIBLE);
            // Restores the tapped option's default background from the theme after the correct or
            // wrong highlight.
            view.setBackgroundResource(AdUiHelper.resolveThemeAttr(getContext().getTheme(),R.attr.bg_ans_default).resourceId);
            showNextQuestion();

        };
        handler.postDelayed(nextRunnable, 1200);
    }

    /**
     * Switches clickability of the four options and skip; whatever the flag, it also hides skip
     * while keeping its space and removes the report button.
     */
    private void setOptionsEnabled(boolean isEnabled) {
        optionAView.setClickable(isEnabled);
        optionBView.setClickable(isEnabled);
        optionCView.setClickable(isEnabled);
        optionDView.setClickable(isEnabled);
        skipView.setClickable(isEnabled);
        skipView.setVisibility(View.INVISIBLE);
        reportView.setVisibility(View.GONE);
    }

    /**
     * Receives the question-set result. An empty set shows the server's message and offers sign-in
     * only when the response uid is 0; a non-empty set starts showing from questionIndex.
     */
    @Subscribe
    public void getPictureQueSetEventResult(PictureGuessResult result) {
        quizProgressBar.setVisibility(View.GONE);
        if (result.isCorrect()) {
            scrollView.setVisibility(View.VISIBLE);

            PictureGuessResponse response = result.getResponse();
            questions = response.getQuestionSet();
            if (questions.size() == 0) {
                scrollView.setVisibility(View.INVISIBLE);
                showError(result.getAnswer());
                signInView.setVisibility(response.getUid() == 0 ? View.VISIBLE : View.GONE);
                return;
            }
            CommonUtils.logFirebaseEvent(getContext(), getString(R.string.picture_guess_event), getString(R.string.New));

            // For user id 0, the fetch time is taken from the response's time id, but only when
            // the repository reports that a fetch is overdue.
            if (repository.getUserId() == 0 && repository.isFetchOverdue()) {
                repository.setLastFetchTime(response.getTimeId());
            }

            level = response.getLevel();
            reportMessage = response.getReportMessage();
            questionGenerationTime = response.getQuestionGenerationTime();

            questionStartTime = CommonUtils.utcNowMillis();
            updateScore();
            showNextQuestion();

        } else {
            showError(result.getAnswer());
        }

    }

    /**
     * Receives the report outcome, and a null option only hides the spinner; otherwise the report
     * button stays hidden for this image until the next image finishes loading.
     */
    @Subscribe
    public void getReportImageEventResult(PictureGuessOption option) {
        quizProgressBar.setVisibility(View.GONE);
        if (option != null) {
            CommonUtils.showAlertDialog(
                    getContext(),
                    option.getValue(),
                    getString(R.string.report_image),
                    option.isCorrect());
            reportView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // The option views map to indexes 0 to 3 in the same order updateQuestionView fills them.
        switch (view.getId()) {
            case R.id.option_a:
                onOptionSelected(view, 0);
                break;
            case R.id.option_b:
                onOptionSelected(view, 1);
                break;
            case R.id.option_c:
                onOptionSelected(view, 2);
                break;
            case R.id.option_d:
                onOptionSelected(view, 3);
                break;
            case R.id.skip:
                skipQuestion();
                break;
            case R.id.report:
                // Reporting uses the same logged-in test as loadQuestions.
                if (repository.isLoggedIn()) {
                    reportImage();
                } else {
                    CommonUtils.showSimpleSnackbar(getContext(), getString(R.string.check_internet_connection));
                }
                break;
            case R.id.tv_sign_in:
                CommonUtils.startRegistrationForResult(this);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending advance so it cannot touch the views after destruction.
        if (handler != null && nextRunnable != null) {
            handler.removeCallbacks(nextRunnable);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection has to happen here, before onViewCreated calls loadQuestions on the
        // repository.
        super.onCreate(savedInstanceState);
        ((PelravoApplication) getActivity().getApplicationContext())
                .getDictionaryComponent()
                .inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_picture_guess, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before the listeners and before loadQuestions, which may hide them or
        // show errors.
        bindViews(view);
        setClickListeners();
        FrameLayout layout = view.findViewById(R.id.ads_container);
        loadAd(layout);
        loadQuestions();
    }

    private void hideIfVisible(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }

    private void loadAd(FrameLayout layout) {
        AdUiHelper.loadBannerAd(getActivity(),
                layout, true, isLoaded -> {
                });
    }

    /**
     * Copies the question's distractors into a new list, also stored in the options field, and
     * inserts the correct word at a random index from 0 to 3, e.g. index 2 into [a, b, c] gives
     * [a, b, word, c]; inserting at 3 needs at least three distractors.
     */
    private List<String> shuffleOptions(PictureQuestion question) {
        Random random = new Random();
        int optionIndex = random.nextInt(4);
        options = new ArrayList<>();
        options.addAll(question.getOptions());
        options.add(optionIndex, question.getWord());
        return options;
    }

    /**
     * Locks input, then scores by comparing the tapped slot with the correct word's position in
     * options, e.g. [cat, dog, fox, owl] with the word fox gives 2, so only option C scores. The
     * tapped view gets the correct or wrong background, and the entry is recorded before the
     * delayed advance.
     */
    private void onOptionSelected(View view, int selectedIndex) {
        setOptionsEnabled(false);
        boolean isCorrect = false;
        int index = options.indexOf(currentQuestion.getWord());
        String answer;
        int background;
        if (index == selectedIndex) {
            this.score++;
            isCorrect = true;
            answer = getString(R.string.correct_answer);
            background = R.drawable.bg_ans_correct;
        } else {
            answer = getString(R.string.correct_ans_is) + " " + currentQuestion.getWord();
            background = R.drawable.bg_ans_wrong;
        }
        correctAnswerView.setText(answer);

        view.setBackgroundResource(background);
        correctAnswerView.setVisibility(View.VISIBLE);
        String selectedAnswer = ((TextView) view).getText().toString();
        this.answers.add(createAnswer(selectedAnswer, isCorrect));
        scheduleNextQuestion(view);
    }

    /**
     * Builds the stored answer from the selected text, currentTime/1000 in seconds and whole
     * seconds since questionStartTime, e.g. 4,500 ms gives 4, with the cast applied before the
     * division. The question fields are copied from currentQuestion, so this must run before
     * currentQuestion changes.
     */
    private PictureQuestion createAnswer(String selectedAnswer, boolean isCorrect) {
        long currentTime = CommonUtils.utcNowMillis();
        int timeTaken = (int) (currentTime - questionStartTime) / 1000;
        PictureQuestion question = new PictureQuestion(selectedAnswer,
                currentTime / 1000,
                timeTaken,
                isCorrect);
        question.setWord(currentQuestion.getWord());
        question.setImageId(currentQuestion.getImageId());
        question.setWnid(currentQuestion.getWnid());
        question.setWordLvl(currentQuestion.getWordLvl());
        question.setUrl(currentQuestion.getUrl());
        return question;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful return with request code 1 clears the error text and sign-in prompt and
        // fetches a set again; the event handler hides the spinner later.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            hideIfVisible(errorMessageView);
            hideIfVisible(signInView);
            quizProgressBar.setVisibility(View.VISIBLE);
            loadQuestions();
        }
    }

    @Override
    public boolean shouldExitOnBack() {
        return true;
    }
}
