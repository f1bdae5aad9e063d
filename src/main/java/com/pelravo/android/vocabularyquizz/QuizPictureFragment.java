/*
 * Runs one picture-vocabulary question. onCreate reads a QuizzResponse from the arguments, and
 * onViewCreated shows its image through Glide along with its four option texts. The tapped option
 * goes to the host activity, which must implement QuizListener. The host's verdict returns through
 * handleResponse, which colors the tapped option and, on a correct answer, asks the host for the
 * next question 2.2 seconds later. livesLeft starts at 3 and is not reset in this class; once it
 * reaches 0, picks are no longer submitted and the quiz just moves on. onCreate, onAttach and
 * onViewCreated must run before any click, since the handlers use the question, the listener and
 * the bound views.
 */
package com.pelravo.android.vocabularyquizz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.pelravo.android.GlideApp;
import com.pelravo.android.R;
import com.pelravo.android.util.AdUiHelper;
import com.pelravo.android.util.AppPreferences;
import com.pelravo.android.util.CommonUtils;
import com.pelravo.android.vocabularyquizz.model.AnswerDetails;
import com.pelravo.android.vocabularyquizz.model.AnswerResponse;
import com.pelravo.android.vocabularyquizz.model.QuizzQuestion;
import com.pelravo.android.vocabularyquizz.model.QuizzResponse;

import java.util.ArrayList;
import java.util.List;

public class QuizPictureFragment extends QuizFragment2 implements View.OnClickListener {

    /**
     * The question taken from quizzResponse in onCreate; it is not replaced later in this class,
     * so each redraw shows the same image and options.
     */
    private QuizzQuestion question;
    private QuizListener listener;
    private ProgressBar imageProgress;
    private ImageView pictureView;
    private TextView reportText;
    private TextView errorLoadImageText, optionA, optionB, optionC, optionD, answerText;
    /**
     * The option view last tapped; showAnswerResult paints its background, so a verdict must not
     * arrive before a tap has set it.
     */
    private View selectedView;
    private TextView skipButton;
    private TextView signInText;
    private TextView errorMessage;

    private QuizzResponse quizzResponse;
    /**
     * Millis from CommonUtils.utcNowMillis when the question was last drawn; buildAnswerDetails
     * subtracts it to get the seconds taken.
     */
    private long startTime;
    /**
     * questionIndex grows each time the delayed move to the next question runs; correctCount grows
     * on each correct verdict.
     */
    private int questionIndex, correctCount;

    private Handler handler;
    private Runnable nextRunnable;
    private ScrollView scrollView;
    private String reportMessage;
    private ProgressBar fetchProgress;
    private View rootView;
    /**
     * Copy of the question's options; displayQuestion reads indices 0 to 3 from it.
     */
    private List<String> options;
    /**
     * Each wrong verdict takes one off; at 0, onOptionSelected stops submitting.
     */
    private int livesLeft = 3;

    /**
     * Receives the host's verdict for a submitted answer and hands it to showAnswerResult.
     */
    @Override
    void handleResponse(AnswerResponse result) {
        showAnswerResult(result);
    }

    @Override
    public boolean shouldExitOnBack() {
        return true;
    }

    /**
     * Does nothing here; the quiz is drawn only from onViewCreated and onActivityResult.
     */
    @Override
    public void refresh() {

    }

    /**
     * The Bundle must hold a Serializable QuizzResponse under "key_data", since onCreate reads it
     * without a check.
     */
    public static QuizPictureFragment newInstance(Bundle data) {
        QuizPictureFragment myFragment = new QuizPictureFragment();
        myFragment.setArguments(data);
        return myFragment;
    }


    @Override
    public void onClick(View view) {
        // Options A to D map to indices 0 to 3, which buildAnswerDetails uses to pick the answer
        // text from question.getOptions().
        switch (view.getId()) {
            case R.id.option_a:
                onOptionSelected(0, view);
                break;
            case R.id.option_b:
                onOptionSelected(1, view);
                break;
            case R.id.option_c:
                onOptionSelected(2, view);
                break;
            case R.id.option_d:
                onOptionSelected(3, view);
                break;
            case R.id.skip:
                skipQuestion();
                break;
            case R.id.report:
                showReportDialog();
                break;
            case R.id.tv_sign_in:
                CommonUtils.startRegistrationForResult(this);
                break;
        }
    }

    /**
     * A new Handler is made on each call, so only the latest runnable is held and can be removed
     * in onDestroyView.
     */
    private void scheduleNextQuestion() {
        handler = new Handler();
        // After 2.2 seconds this re-enables the options and skip and redraws the question with a
        // new start time, fresh option list and image reload. It then asks the host for the next
        // question.
        nextRunnable = () -> {
            questionIndex++;
            setOptionsEnabled(true);
            skipButton.setVisibility(View.VISIBLE);
            resetQuestion();
            listener.nextQuestion();
        };
        handler.postDelayed(nextRunnable, 2200L);
    }

    private List<String> createOptionList() {
        // Builds a new list on every call and stores it in the options field, so the returned list
        // and the field are the same object.
        options = new ArrayList<>();
        options.addAll(question.getOptions());
        return options;
    }

    private void showReportDialog() {
        // Falls back to the default report text while reportMessage is null.
        String message = reportMessage == null ? getString(R.string.report_image_message) : reportMessage;
        AdUiHelper.showConfirmDialog(getContext(), getString(R.string.report_image), message, getString(R.string.ok), (answer) -> {
            if (answer) {
                // Only on confirmation is the current question's image URL passed to the host.
                listener.showMessage(question.getUrl());
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending move to the next question so it cannot touch views that no longer exist.
        if (handler != null && nextRunnable != null) {
            handler.removeCallbacks(nextRunnable);
        }
    }

    private void setClickListeners() {
        optionA.setOnClickListener(this);
        optionB.setOnClickListener(this);
        optionC.setOnClickListener(this);
        optionD.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        reportText.setOnClickListener(this);
        signInText.setOnClickListener(this);
    }

    private void loadQuiz() {
        // The fetch spinner is hidden whatever the outcome; without a response the scroll view
        // keeps its layout state and nothing is drawn.
        fetchProgress.setVisibility(View.GONE);
        if (quizzResponse != null) {
            scrollView.setVisibility(View.VISIBLE);
            CommonUtils.logFirebaseEvent(getContext(), getString(R.string.picture_guess_event), getString(R.string.New));
            quizzResponse.getTime();
            startTime = CommonUtils.utcNowMillis();
            // resetQuestion sets startTime again and draws the question.
            resetQuestion();
        }
    }

    /**
     * A wrong verdict costs a life and reopens the options. A correct one leaves them disabled, as
     * onOptionSelected left them, until the delayed runnable re-enables them.
     */
    private void showAnswerResult(AnswerResponse result) {
        int color;
        if (result.getResult().isCorrect()) {
            correctCount++;
            getString(R.string.correct_answer);
            color = R.drawable.bg_ans_correct;
        } else {
            // Another pick (or a skip) can be made.
            setOptionsEnabled(true);
            livesLeft--;
            getString(R.string.wrong_answer);
            color = R.drawable.bg_ans_wrong;
        }
        // The correct or wrong drawable replaces the background of the option tapped in
        // onOptionSelected.
        selectedView.setBackgroundResource(color);
        if (result.getResult().isCorrect()) {
            scheduleNextQuestion();
        }
    }

    private void resetQuestion() {
        startTime = CommonUtils.utcNowMillis();
        options = createOptionList();
        displayQuestion();
    }

    private void loadImage() {
        // The spinner stays until one of the two Glide callbacks hides it.
        imageProgress.setVisibility(View.VISIBLE);
        // Glide ties the request to this fragment and center-crops into pictureView; both
        // callbacks return false, so Glide still applies its own result to the target.
        GlideApp.with(this).load(question.getUrl()).centerCrop().listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                imageProgress.setVisibility(View.GONE);
                errorLoadImageText.setVisibility(View.VISIBLE);
                // With no image there is nothing to report, so the label is hidden.
                reportText.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                imageProgress.setVisibility(View.GONE);
                if (errorLoadImageText.getVisibility() == View.VISIBLE) {
                    errorLoadImageText.setVisibility(View.GONE);

                }
                reportText.setVisibility(View.VISIBLE);

                // Align the report label with the bottom-right corner of the centered image
                int vW = pictureView.getWidth(),
                        dW = resource.getIntrinsicWidth(),
                        vH = pictureView.getHeight(),
                        dH = resource.getIntrinsicHeight();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) reportText.getLayoutParams();
                // Each margin is half the spare space in that direction, or 0 when the drawable
                // fills it; e.g. a 600x400 view with a 400x400 drawable gives a right margin of
                // 100 and a bottom margin of 0.
                layoutParams.setMargins(0, 0, convertToDp(vW - dW), convertToDp(vH - dH));
                return false;
            }
        }).into(pictureView);
    }

    /**
     * applyDimension with COMPLEX_UNIT_DIP multiplies by density, and the result is divided by
     * density again, so this returns dW / 2 with integer division (201 gives 100); zero or
     * negative input gives 0.
     */
    private int convertToDp(int dW) {
        if (dW > 0) {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            return (int) ((TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    dW / 2, getResources().getDisplayMetrics())) / displayMetrics.density);
        } else {
            return 0;
        }
    }

    private void skipQuestion() {
        // Uses GONE, the one state from which displayQuestion restores the skip button.
        skipButton.setVisibility(View.GONE);
        listener.nextQuestion();
    }

    /**
     * options must hold at least four entries, or get throws IndexOutOfBoundsException.
     */
    private void displayQuestion() {
        if (skipButton.getVisibility() == View.GONE) {
            skipButton.setVisibility(View.VISIBLE);
        }
        loadImage();
        optionA.setText(options.get(0));
        optionB.setText(options.get(1));
        optionC.setText(options.get(2));
        optionD.setText(options.get(3));
    }

    private void hideIfVisible(View view) {
        // Only VISIBLE views change; INVISIBLE ones keep their state.
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }

    private void bindViews(View rootView) {
        scrollView = rootView.findViewById(R.id.scroll_view);
        answerText = rootView.findViewById(R.id.answer);
        answerText.setVisibility(View.GONE);
        pictureView = rootView.findViewById(R.id.iv_picture);
        reportText = rootView.findViewById(R.id.report);
        errorLoadImageText = rootView.findViewById(R.id.tv_error_load_image);
        imageProgress = rootView.findViewById(R.id.image_loading_pb);
        signInText = rootView.findViewById(R.id.tv_sign_in);
        optionA = rootView.findViewById(R.id.option_a);
        optionB = rootView.findViewById(R.id.option_b);
        optionC = rootView.findViewById(R.id.option_c);
        optionD = rootView.findViewById(R.id.option_d);
        TextView questionNumText = rootView.findViewById(R.id.tv_total_question);
        TextView correctCountText = rootView.findViewById(R.id.tv_score);
        skipButton = rootView.findViewById(R.id.skip);
        errorMessage = rootView.findViewById(R.id.error_message);
        fetchProgress = rootView.findViewById(R.id.quiz_fetch_progress);
    }

    private void onOptionSelected(int index, View optionSelected) {
        // Disabled first so a second tap cannot send another answer while this one is pending.
        setOptionsEnabled(false);
        this.selectedView = optionSelected;
        // With no lives left nothing is submitted, so the pick keeps the plain background (it is
        // not checked) and the quiz still moves forward.
        if (livesLeft == 0) {
            // No lives left: move on without checking the answer
            this.selectedView.setBackgroundResource(AdUiHelper.resolveThemeAttr(getContext().getTheme(), R.attr.bg_ans_default).resourceId);
            scheduleNextQuestion();
        } else {
            // Sent through the host; the verdict comes back via handleResponse.
            AnswerDetails details = buildAnswerDetails(index);
            listener.submitAnswer(details);
        }
    }

    private AnswerDetails buildAnswerDetails(int index) {
        long nowMillis = CommonUtils.utcNowMillis();
        nowMillis -= startTime;
        // The cast applies to nowMillis before the division, so the result is whole seconds
        // rounded down, e.g. 4500 ms gives 4.
        int timeTaken = (int) nowMillis / 1000;
        // The type comes from the response's question, the answer text from the unshuffled option
        // list at the tapped index, and the id from the question field.
        return new AnswerDetails(quizzResponse.getQues().getType(),
                question.getOptions().get(index),
                timeTaken, question.getId());
    }

    /**
     * Shows the skip button with the options when enabling them and hides it when disabling
     * them.
     */
    private void setOptionsEnabled(boolean flag) {
        optionA.setClickable(flag);
        optionB.setClickable(flag);
        optionC.setClickable(flag);
        optionD.setClickable(flag);
        skipButton.setClickable(flag);
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        skipButton.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the arguments carry a QuizzResponse under "key_data"; otherwise the cast or the
        // dereference throws.
        quizzResponse = (QuizzResponse) getArguments().getSerializable("key_data");
        this.question = quizzResponse.getQues();
        AppPreferences.getInstance(getContext());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement QuizListener, or this throws ClassCastException.
        listener = (QuizListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in rootView as well as returned.
        rootView = inflater.inflate(R.layout.fragment_picture_vocab, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // Listeners are set only after bindViews has filled the view fields they use.
        setClickListeners();
        loadQuiz();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK reloads: error and sign-in views are hidden, the
        // fetch spinner is shown, and loadQuiz then hides the spinner again.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            hideIfVisible(errorMessage);
            hideIfVisible(signInText);
            fetchProgress.setVisibility(View.VISIBLE);
            loadQuiz();
        }
    }


}
