/*
 * Runs one fill-in-the-word question for a picture. The question's hint becomes a row of
 * one-letter boxes, with fixed letters prefilled and locked and underscores left to type, shown
 * under an image loaded through Glide. Tapping submit, or pressing Enter or Done in the last box,
 * joins the box texts and sends them to the host activity, which must implement QuizListener. The
 * verdict returns through handleResponse; a correct one shows a green message and, 2.2 seconds
 * later, rebuilds the boxes and asks the host for the next question. attemptsLeft starts at 3;
 * once it reaches 0, answers are no longer sent and the quiz moves on.
 */
package com.pelravo.android.vocabularyquizz;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pelravo.android.GlideApp;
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

public class QuizTextFragment extends QuizFragment2 implements View.OnClickListener,
        TextView.OnEditorActionListener {

    private QuizzQuestion question;
    private QuizListener listener;
    private ProgressBar imageProgress;
    private ImageView pictureView;
    private TextView reportText, errorLoadImageText, submitButton, messageText, skipButton;
    private LinearLayout answerLayout;
    /**
     * Each wrong verdict takes one off; at 0, submitAnswer moves on without sending.
     */
    private int attemptsLeft = 3;
    private QuizzResponse quizzResponse;
    /**
     * Millis when the boxes were last built; buildAnswerDetails turns the gap into whole seconds.
     */
    private long startTime;
    private Handler handler;
    private Runnable nextRunnable;
    private ScrollView scrollView;
    private ProgressBar fetchProgress;
    /**
     * One EditText per hint character, in hint order; collectAnswerText joins them in the same
     * order.
     */
    private ArrayList<EditText> answerInputs = new ArrayList<>();

    /**
     * The Bundle must contain a Serializable QuizzResponse under "key_data"; onCreate reads it
     * without a check.
     */
    public static QuizTextFragment newInstance(Bundle data) {
        QuizTextFragment myFragment = new QuizTextFragment();
        myFragment.setArguments(data);
        return myFragment;
    }

    /**
     * Rebuilds the boxes and reloads the image, so any text typed so far is lost.
     */
    @Override
    public void refresh() {
        loadQuiz();
    }

    /**
     * answerInputs and the answer layout are cleared first, so calling this again replaces the
     * boxes.
     */
    public void createInputFields() {
        // With no question, nothing is built.
        if (question != null) {
            answerInputs.clear();
            answerLayout.removeAllViews();
            String hint = question.getHint();
            boolean isLast = false;
            // One box per hint character; underscores mark the letters to fill in
            for (int i = 0; i < hint.length(); i++) {
                // Marks the final box, the only one that gets the editor-action listener.
                if (i == hint.length() - 1) {
                    isLast = true;
                }
                EditText boxLetter = AdUiHelper.createAnswerBox(getActivity(), i, isLast);
                if (hint.charAt(i) != '_') {
                    boxLetter.setText(hint.charAt(i) + "");
                    // TYPE_NULL stops the keyboard from editing the prefilled letter.
                    boxLetter.setInputType(InputType.TYPE_NULL);
                } else {
                    // Only blank boxes get the watcher, which is given the total box count.
                    boxLetter.addTextChangedListener(new OtpInputWatcher(boxLetter, hint.length()));
                }
                answerInputs.add(boxLetter);
                answerLayout.addView(boxLetter);
                if (isLast) {
                    boxLetter.setOnEditorActionListener(this);
                }
            }
            if (answerInputs.size() > 0) {
                // Focus goes to box 0 even when it holds a prefilled letter; with an empty hint no
                // box exists and nothing is focused.
                answerInputs.get(0).requestFocus();
                showKeyboard(answerInputs.get(0));
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.skip:
                skipQuestion();
                break;
            case R.id.submit:
                submitAnswer();
                break;
            case R.id.tv_sign_in:
                CommonUtils.startRegistrationForResult(this);
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Submits on an Enter key press (down action only) or the IME Done action; returning false
        // leaves the default editor handling in place.
        if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                && event.getAction() == KeyEvent.ACTION_DOWN)
                || (actionId == EditorInfo.IME_ACTION_DONE)) {
            submitAnswer();
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Skipped during the pause: the screen is gone, and the move on is made already.
        if (handler != null && nextRunnable != null) {
            handler.removeCallbacks(nextRunnable);
        }
    }

    private void scheduleNextQuestion() {
        // Cancels a still pending move first, so repeated submits during the 2.2 second pause
        // schedule only one move.
        if (handler != null && nextRunnable != null) {
            handler.removeCallbacks(nextRunnable);
        }
        handler = new Handler();
        // Hides the message, shows skip again, rebuilds the boxes and image through
        // resetStartTime, then asks the host for the next question.
        nextRunnable = () -> {
            messageText.setVisibility(View.INVISIBLE);
            skipButton.setVisibility(View.VISIBLE);
            resetStartTime();
            listener.nextQuestion();
        };
        handler.postDelayed(nextRunnable, 2200L);
    }

    /**
     * A wrong verdict only uses up an attempt and shows the red message; the boxes stay editable
     * for another try.
     */
    private void showAnswerResult(AnswerResponse result) {
        int color;
        String msg;
        if (result.getResult().isCorrect()) {
            msg = getString(R.string.correct_answer);
            color = getResources().getColor(R.color.green);
        } else {
            attemptsLeft--;
            msg = getString(R.string.wrong_answer);
            color = getResources().getColor(R.color.red);
        }

        messageText.setText(msg);
        messageText.setBackgroundColor(color);
        messageText.setVisibility(View.VISIBLE);
        if (result.getResult().isCorrect()) {
            scheduleNextQuestion();
        }
    }

    private void submitAnswer() {
        // A null result means every box is blank.
        AnswerDetails details = buildAnswerDetails();

        if (details != null) {
            // With no attempts left, the answer is not sent; the fixed text shows and the quiz
            // moves on after the usual delay.
            if (attemptsLeft == 0) {
                messageText.setText("Attempts Exhausted");
                messageText.setVisibility(View.VISIBLE);
                scheduleNextQuestion();
            } else {
                // Stays as "Checking.." until handleResponse replaces it.
                messageText.setText("Checking..");
                messageText.setVisibility(View.VISIBLE);
                listener.submitAnswer(details);
            }
        } else {
            messageText.setText(getString(R.string.enter_valid_input));
            messageText.setVisibility(View.VISIBLE);
        }
    }

    private AnswerDetails buildAnswerDetails() {
        String userAnswer = collectAnswerText().toString();

        // Any prefilled letter makes this non-empty, so null comes back only when every box is
        // blank, e.g. hint "___" with nothing typed.
        if (!TextUtils.isEmpty(userAnswer)) {
            long nowMillis = CommonUtils.utcNowMillis();
            nowMillis -= startTime;
            // The cast binds before the division: 4500 ms becomes 4 seconds.
            int timeTaken = (int) nowMillis / 1000;
            return new AnswerDetails(quizzResponse.getQues().getType(),
                    userAnswer,
                    timeTaken, question.getId());
        } else {
            return null;
        }
    }

    /**
     * Concatenates the boxes in order, prefilled letters included; e.g. hint "c_t" with "a" typed
     * gives "cat".
     */
    private StringBuilder collectAnswerText() {
        StringBuilder userAnswer = new StringBuilder();
        for (int i = 0; i < answerInputs.size(); i++) {
            userAnswer.append(answerInputs.get(i).getText().toString());
        }
        return userAnswer;
    }


    private void loadQuiz() {
        // The fetch spinner is hidden whatever the outcome; the scroll view is shown and the
        // question drawn only when a response exists.
        fetchProgress.setVisibility(View.GONE);
        if (quizzResponse != null) {
            scrollView.setVisibility(View.VISIBLE);
            quizzResponse.getTime();
            startTime = CommonUtils.utcNowMillis();
            resetStartTime();
        }
    }



    /**
     * Besides recording the start time, this rebuilds the boxes and reloads the image through
     * setupQuestion.
     */
    private void resetStartTime() {
        startTime = CommonUtils.utcNowMillis();
        setupQuestion();
    }

    private void loadImage() {
        // The spinner stays until a Glide callback hides it.
        imageProgress.setVisibility(View.VISIBLE);
        // Tied to this fragment's lifecycle; both callbacks return false, so Glide still delivers
        // its result to pictureView.
        GlideApp.with(this)
                .load(question.getUrl())
                .centerCrop()
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        imageProgress.setVisibility(View.GONE);
                        errorLoadImageText.setVisibility(View.VISIBLE);
                        // With no image loaded there is nothing to report, so the label is hidden.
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
                        // Each margin is half the spare space, or 0 when there is none; e.g. a
                        // 600x400 view with a 400x400 drawable gives right 100 and bottom 0.
                        layoutParams.setMargins(0, 0, convertToDp(vW - dW), convertToDp(vH - dH));

                        return false;
                    }
                })
                .into(pictureView);
    }

    /**
     * Moves on at once; unlike the delayed path, the boxes and start time are not rebuilt here.
     */
    private void skipQuestion() {
        listener.nextQuestion();
    }


    private void setupQuestion() {
        createInputFields();
        loadImage();

    }

    private void bindViews(View rootView) {
        pictureView = rootView.findViewById(R.id.iv_picture);
        reportText = rootView.findViewById(R.id.report);
        errorLoadImageText = rootView.findViewById(R.id.tv_error_load_image);
        imageProgress = rootView.findViewById(R.id.image_loading_pb);
        scrollView = rootView.findViewById(R.id.scroll_view);
        TextView signInText = rootView.findViewById(R.id.tv_sign_in);
        answerLayout = rootView.findViewById(R.id.ll_ans);
        skipButton = rootView.findViewById(R.id.skip);
        submitButton = rootView.findViewById(R.id.submit);
        TextView questionNumText = rootView.findViewById(R.id.word_question);
        TextView errorMessage = rootView.findViewById(R.id.error_message);
        fetchProgress = rootView.findViewById(R.id.quiz_fetch_progress);
        messageText = rootView.findViewById(R.id.show_message);
        // INVISIBLE keeps the message's space, so showing it later does not shift the layout.
        messageText.setVisibility(View.INVISIBLE);
        // Listeners are attached here, so they are in place before loadQuiz runs in onViewCreated.
        skipButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        signInText.setOnClickListener(this);
    }

    /**
     * applyDimension with dip units multiplies by density and the division undoes it, so this
     * returns dW / 2 with integer division (201 gives 100); values of 0 or less give 0.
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
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws if the arguments lack a QuizzResponse under "key_data".
        quizzResponse = (QuizzResponse) getArguments().getSerializable("key_data");
        question = quizzResponse.getQues();
        AppPreferences.getInstance(getContext());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement QuizListener, or this throws ClassCastException.
        listener = (QuizListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_picture_text_vocab, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // Views must be bound first, since loadQuiz uses them.
        loadQuiz();
    }

    public void showKeyboard(EditText mEditText) {
        try {
            // Any exception, such as getContext() returning null after detach, is caught and
            // printed rather than thrown.
            InputMethodManager m = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            m.showSoftInput(mEditText, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    void handleResponse(AnswerResponse result) {
        showAnswerResult(result);
    }

    @Override
    public boolean shouldExitOnBack() {
        return true;
    }
}
