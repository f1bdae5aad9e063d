/*
 * Shows the word-polygon screen and turns taps into game actions. After the view is created, it
 * asks PolygonGame to fetch a question and waits for a PolygonResult2 event, delivered to
 * getEventResult() while the fragment is started. That handler copies the answers, found words,
 * level table and letters out of the game and draws the board. Letter taps build answerBuilder,
 * and submitWord() checks the word, updates the score, level and lists, and uploads the result for
 * a signed-in user. A fetch still pending at onStop() is repeated at the next onStart().
 */
package com.pelravo.android.polygongame;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.android.BaseFragment;
import com.pelravo.android.R;
import com.pelravo.android.PelravoApplication;
import com.pelravo.android.polygon.model.PolygonAnswer;
import com.pelravo.android.polygon.model.PolygonResult;
import com.pelravo.android.polygon.answer.PolygonAnswerAdapter;
import com.pelravo.android.polygon.result.PolygonResult2;
import com.pelravo.android.util.AdUiHelper;
import com.pelravo.android.util.CommonUtils;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

public class PolygonGameFragment extends BaseFragment implements View.OnClickListener, View.OnLongClickListener {

    @Inject
    PolygonGame polygonGame;
    private ScrollView scrollView;
    private TextView errorView;
    private ProgressBar progressBar;
    private TextView topRightHint;
    private TextView topLeftHint;
    private TextView bottomLeftHint;
    private TextView bottomRightHint;
    private TextView bottomHint;
    private TextView topHint;
    private TextView centerHint;
    private TextView enterButton;
    private ImageView shuffleButton;
    private TextView deleteButton;
    private TextView answerView;
    private TextView validationView;
    private TextView scoreView;
    private TextView answersTitle;
    private RecyclerView answersList;
    private PolygonAnswerAdapter answersAdapter;
    private TextView wordsCountView;
    private TextView levelView;
    private String centerLetter;
    /**
     * Created in onViewCreated() after loadQuestion(), and replaced by deleteLetter() with a new
     * builder each time.
     */
    private StringBuilder answerBuilder;
    /**
     * Holds the same list object that PolygonGame returns, so added answers are also the ones
     * collectFoundWords() would read.
     */
    private List<PolygonAnswer> answers;
    private List<String> foundWords;
    private List<List<Object>> levelInfo;
    /**
     * Seven letters in board order, with the centre letter last; see updateLetters().
     */
    private List<String> letters;
    private long startTime;
    /**
     * Set in onStop() when the progress bar still shows, meaning no result event has arrived yet.
     */
    private boolean refetchOnStart;

    public PolygonGameFragment() {
    }

    /**
     * Checks run in order: a length over 3, the centre letter present, not already found, and
     * listed among the possible words. For example, "cat" fails the length check, while a
     * four-letter word missing the centre letter gets the centre-letter message.
     */
    private void submitWord() {
        String strAnswer = answerBuilder.toString();
        if (strAnswer.length() > 3) {
            if (letters != null && strAnswer.contains(centerLetter)) {
                if (foundWords.contains(strAnswer))
                    showShakeError(getString(R.string.you_have_already_answered));
                else {
                    if (polygonGame.getPossibleWords().contains(strAnswer)) {
                        foundWords.add(strAnswer);
                        polygonGame.setFoundWords(foundWords);
                        // addWordScore() runs here, before updateLevel(), sendResult() and
                        // updateScore(), so those calls read the new total. The answer time is the
                        // number of whole seconds since startTime.
                        PolygonAnswer answer = new PolygonAnswer(strAnswer, polygonGame.addWordScore(strAnswer), (int) ((CommonUtils.utcNowMillis() - startTime) / 1000));
                        answers.add(answer);
                        refreshAnswers();
                        updateLevel();
                        sendResult();
                        updateScore();
                        answerBuilder.setLength(0);
                        // Resetting the start time makes the next answer's time count from this
                        // correct submission.
                        startTime = CommonUtils.utcNowMillis();
                        answerView.setText(answerBuilder);
                        Toast.makeText(getContext(), getString(R.string.correct_answer), Toast.LENGTH_SHORT).show();
                    } else Toast.makeText(getContext(), getString(R.string.wrong_answer), Toast.LENGTH_SHORT).show();
                }
            } else {
                showShakeError(getString(R.string.answer_should_be_contain) + centerLetter + "'");
            }
        } else {
            showShakeError(getString(R.string.ans_should_be_contain_atleast_for_char));
        }
    }

    private void deleteLetter() {
        hideValidation();
        // removeLastChar() returns a new builder, so the field is reassigned instead of being
        // changed in place.
        answerBuilder = polygonGame.removeLastChar(answerBuilder);
        showAnswerHtml(answerBuilder.toString());
    }

    /**
     * Clears the refetch flag first, so a fetch started here is repeated only if onStop() finds it
     * still pending.
     */
    private void loadQuestion() {
        refetchOnStart = false;
        if (polygonGame.isConnected())
            polygonGame.fetchQuestion();
        else {
            scrollView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            showError(getString(R.string.check_internet_connection));
        }
    }

    /**
     * Called only after a successful fetch; each field refers to data that PolygonGame now holds.
     */
    private void loadGameData() {
        answers = polygonGame.getAnswers();
        foundWords = polygonGame.collectFoundWords();
        levelInfo = polygonGame.getLevelInfoList();
        letters = polygonGame.getPolygonChars();
    }

    private void hideValidation() {
        if (validationView.getVisibility() == View.VISIBLE)
            validationView.setVisibility(View.INVISIBLE);
    }

    public static PolygonGameFragment newInstance() {
        return new PolygonGameFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_polygon_game, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        ((PelravoApplication)getActivity().getApplicationContext()).getAnalyticsComponent().inject(this);
    }

    @Override
    public void refresh() {

    }

    @Override
    public boolean shouldExitOnBack() {
        return true;
    }

    public void showShakeError(String message) {
        Animation animShake = AnimationUtils.loadAnimation(getContext(), R.anim.shake_animation);
        answerView.startAnimation(animShake);
        validationView.setText(message);
        showValidation();
    }

    private void refreshAnswers() {
        if (answersAdapter != null) {
            updateFoundCount();
            answersAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Uploads the whole answer list and the current total score, not just the latest word; nothing
     * is sent for a user who is not signed in.
     */
    private void sendResult() {
        if (polygonGame.isSignedIn()) {
            PolygonResult result = new PolygonResult();
            result.setAnswers(answers);
            result.setLevelScore(polygonGame.getScore());
            result.setQuestionGenerationTime(polygonGame.getQuestionGenerationTime());
            result.setUid(polygonGame.getUserId());
            result.setPolygonChars(polygonGame.getSortedPolygonChars());
            result.setTimestamp(CommonUtils.utcNowMillis() / 1000);
            polygonGame.sendResult(result);
        }
    }

    private void setClickListeners() {
        enterButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        deleteButton.setOnLongClickListener(this);
        shuffleButton.setOnClickListener(this);
        topLeftHint.setOnClickListener(this);
        topRightHint.setOnClickListener(this);
        bottomLeftHint.setOnClickListener(this);
        bottomRightHint.setOnClickListener(this);
        bottomHint.setOnClickListener(this);
        topHint.setOnClickListener(this);
        centerHint.setOnClickListener(this);
    }

    private void initGame() {
        updateLetters();
        updateScore();
        updateLevel();
        setupAnswersList();
    }

    /**
     * The adapter gets the foundWords list itself, so notifyDataSetChanged() in refreshAnswers()
     * shows words added to that list.
     */
    private void setupAnswersList() {
        updateFoundCount();
        answersAdapter = new PolygonAnswerAdapter(foundWords);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        answersList.setLayoutManager(layoutManager);
        answersList.setAdapter(answersAdapter);
    }

    /**
     * Shuffles every element except the last, so the centre letter stays at the end and
     * updateLetters() keeps it in the middle.
     */
    private void shuffleLetters() {
        hideValidation();
        letters = polygonGame.getPolygonChars();
        Collections.shuffle(letters.subList(0, letters.size() - 1));
        updateLetters();
    }

    /**
     * Hides the title at zero found words and uses "word" only when the count is exactly 1.
     */
    private void updateFoundCount() {
        int foundCount = foundWords.size();
        if (foundCount < 1)
            answersTitle.setVisibility(View.INVISIBLE);
        else {
            String foundText = String.format("%s %s %s", getString(R.string.you_have_found), foundCount,
                    foundCount == 1 ? getString(R.string.word).toLowerCase() : getString(R.string.words).toLowerCase());
            answersTitle.setText(foundText);
            answersTitle.setVisibility(View.VISIBLE);
        }
    }

    private void bindViews(View root) {
        scrollView = root.findViewById(R.id.scroll_view);
        errorView = root.findViewById(R.id.error_message);
        progressBar = root.findViewById(R.id.quiz_fetch_progress);
        answersList = root.findViewById(R.id.answers_rv);
        scoreView = root.findViewById(R.id.tv_score);
        topRightHint = root.findViewById(R.id.top_right_hg);
        topLeftHint = root.findViewById(R.id.top_left_hg);
        bottomLeftHint = root.findViewById(R.id.bottom_left_hg);
        bottomRightHint = root.findViewById(R.id.bottom_right_hg);
        centerHint = root.findViewById(R.id.center_hg);
        bottomHint = root.findViewById(R.id.bottom_hg);
        topHint = root.findViewById(R.id.top_hg);
        enterButton = root.findViewById(R.id.enter_tv);
        shuffleButton = root.findViewById(R.id.shuffle_iv);
        deleteButton = root.findViewById(R.id.delete_tv);
        answerView = root.findViewById(R.id.answer_tv);
        validationView = root.findViewById(R.id.input_validation_tv);
        answersTitle = root.findViewById(R.id.ans_list_rv_title);
        wordsCountView = root.findViewById(R.id.tv_word_answered);
        levelView = root.findViewById(R.id.level);
    }

    /**
     * Fills the seven cells only for a list of exactly seven letters; for any other size the board
     * and centreLetter stay unchanged.
     */
    private void updateLetters() {
        if (letters != null && letters.size() == 7) {
            centerLetter = letters.get(letters.size() - 1);
            centerHint.setText(centerLetter);
            topLeftHint.setText(letters.get(0));
            topHint.setText(letters.get(1));
            topRightHint.setText(letters.get(2));
            bottomRightHint.setText(letters.get(3));
            bottomHint.setText(letters.get(4));
            bottomLeftHint.setText(letters.get(5));
        }
    }

    /**
     * Walks the level table in order, where each entry holds a numeric threshold and then a name,
     * and stops at the first threshold at or above the score. For example, with [[0, A], [10, B]],
     * a score of 5 gives A, 15 gives B and 0 keeps the beginner label. Entries with fewer than two
     * items are skipped.
     */
    private void updateLevel() {
        String level = getString(R.string.beginner);
        int currentScore = polygonGame.getScore();
        for (List<Object> levelInfo : levelInfo) {
            if (levelInfo.size() < 2)
                continue;
            // The cast requires the first element of each entry to be a Double.
            Double score = (Double) levelInfo.get(0);
            if (currentScore <= score.intValue())
                break;
            level = (String) levelInfo.get(1);
        }
        levelView.setText(String.format("%s %s", getString(R.string.level), level));
    }

    private void showError(String text) {
        AdUiHelper.showText(errorView, text);
    }

    private void updateScore() {
        String score = String.format("%s: %s", getString(R.string.score), polygonGame.getScore());
        scoreView.setText(score);
        String words = String.format(getString(R.string.word_answered) + ": %s/%s", foundWords.size(), polygonGame.getPossibleWords().size());
        wordsCountView.setText(words);
    }

    /**
     * Wraps every occurrence of the centre letter in a font tag with the theme's secondary colour,
     * so it stands out in the answer text.
     */
    private void showAnswerHtml(String answer) {
        int color = AdUiHelper.resolveThemeAttr(getContext().getTheme(), R.attr.secondary).data;
        String replacement = "<font color='" + color + "'>" + centerLetter + "</font>";
        answer = answer.replace(centerLetter, replacement);
        answerView.setText(Html.fromHtml(answer));
    }

    private void showValidation() {
        if (validationView.getVisibility() == View.INVISIBLE)
            validationView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * answerBuilder is created after loadQuestion(), but the fetch result is posted to the main
     * thread, so the handler runs only after this method has returned.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        setClickListeners();
        loadAds(view.findViewById(R.id.ads_container));
        loadQuestion();
        answerBuilder = new StringBuilder();
    }

    private void loadAds(FrameLayout adsContainer) {
        AdUiHelper.loadBannerAd(getActivity(), adsContainer, true, b -> {
        });
    }

    private void appendLetter(TextView tv) {
        hideValidation();
        answerBuilder.append(tv.getText().toString());
        showAnswerHtml(answerBuilder.toString());
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers for PolygonResult2 while started. Events posted while unregistered are lost,
        // so a fetch still pending at the last stop is started again here.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        if (refetchOnStart) {
            loadQuestion();
        }
    }

    @Subscribe
    public void getEventResult(PolygonResult2 polygonResult) {
        progressBar.setVisibility(View.GONE);
        if (polygonResult.isSuccess()) {
            scrollView.setVisibility(View.VISIBLE);
            startTime = CommonUtils.utcNowMillis();
            loadGameData();
            CommonUtils.logFirebaseEvent(getContext(), getString(R.string.word_polygon_event), getString(R.string.New));
            initGame();
        } else {
            showError(polygonResult.getMessage());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        // The progress bar is null before the views are bound, so the check avoids a crash and
        // leaves the flag false.
        refetchOnStart = progressBar != null && progressBar.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_right_hg:
                appendLetter(topRightHint);
                break;
            case R.id.top_left_hg:
                appendLetter(topLeftHint);
                break;
            case R.id.bottom_left_hg:
                appendLetter(bottomLeftHint);
                break;
            case R.id.bottom_right_hg:
                appendLetter(bottomRightHint);
                break;
            case R.id.bottom_hg:
                appendLetter(bottomHint);
                break;
            case R.id.top_hg:
                appendLetter(topHint);
                break;
            case R.id.center_hg:
                appendLetter(centerHint);
                break;
            case R.id.enter_tv:
                submitWord();
                break;
            case R.id.delete_tv:
                deleteLetter();
                break;
            case R.id.shuffle_iv:
                shuffleLetters();
                break;
            default:
                break;
        }
    }

    /**
     * Clears the whole answer. Returning false leaves the event unconsumed, so the click that
     * follows can still reach deleteLetter(), which handles an empty builder.
     */
    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.delete_tv) {
            answerBuilder.setLength(0);
            answerView.setText(answerBuilder.toString());
        }
        return false;
    }
}
