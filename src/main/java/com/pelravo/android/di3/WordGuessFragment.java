/*
 * Runs a word-guessing quiz. After the views are bound, loadQuestions asks the repository for a
 * set, and the reply arrives as an EventBus event while the fragment is started. That event stores
 * the questions and builds the keyboard and letter boxes for the first word. The keyboard adapter
 * gets this fragment as its callback, and accept handles each guessed letter against the current
 * word, which has four tries. A solved word, a failed word or a skip adds a result, moves
 * questionIndex forward and schedules the next word on a Handler. After the last word, finishQuiz
 * passes the score and results to a result fragment in the hosting QuizActivity.
 */
package com.pelravo.android.di3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.android.BaseFragment;
import com.pelravo.android.Callback2;
import com.pelravo.android.R;
import com.pelravo.android.PelravoApplication;
import com.pelravo.android.quiz.QuizActivity;
import com.pelravo.android.quiz.QuizResultFragment;
import com.pelravo.android.util.AdUiHelper;
import com.pelravo.android.util.AppPreferences;
import com.pelravo.android.util.CommonUtils;
import com.pelravo.android.wordguess.adapter.KeyboardAdapter;
import com.pelravo.android.wordguess.model.WordGuessQuestionSet;
import com.pelravo.android.wordguess.model.WordGuessResponse;
import com.pelravo.android.wordguess.model.WordGuessSendResult;
import com.pelravo.android.wordguess.model.WordQuestion;
import com.pelravo.android.wordguess.result.WordGuessResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class WordGuessFragment extends BaseFragment
        implements Callback2<String>, View.OnClickListener {

    @Inject
    WordGuessRepository repository;

    private LinearLayout letterContainer;
    private RecyclerView keyRecycler;
    private KeyboardAdapter keyAdapter;
    /**
     * One read-only box for each character of the current word, in word order, so fillLetters,
     * revealAnswer and currentGuess can use word positions as indexes.
     */
    private List<EditText> letterViews = new ArrayList<>();
    /**
     * triesLeft starts at 4 for each word and is reset in the scheduled runnable. questionIndex
     * points at the word being played and is advanced before the next word is shown. wordId and
     * generationTime are copied into results.
     */
    private int triesLeft = 4, questionIndex = 0, score = 0, wordId, level, generationTime;
    private TextView scoreText, totalText, triesText, skipButton, definitionText, errorText, signInButton;
    private ScrollView scrollView;
    private ProgressBar progressBar;
    private List<WordQuestion> questions;
    /**
     * One entry for each solved, failed or skipped word, sent with the score in finishQuiz.
     */
    private List<WordGuessSendResult> results = new ArrayList<>();
    private Handler handler;
    private QuizActivity quizActivity;
    /**
     * The pending next-word switch. It is set to null when it runs, so onResume only reposts a
     * switch that is still waiting.
     */
    private Runnable hideRunnable;
    private AppPreferences prefs;
    private long startTime;
    /**
     * A single list instance that the adapter shares; buildKeys clears and refills it for each
     * word.
     */
    private List<KeyItem> keys = new ArrayList<>();

    public static WordGuessFragment newInstance() {
        WordGuessFragment fragment = new WordGuessFragment();
        return fragment;
    }

    /**
     * Injection runs here, before onViewCreated, so repository is already set when loadQuestions
     * uses it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((PelravoApplication) getActivity().getApplicationContext()).getVocabularyComponent2()
                .inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_word_guess, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        bindClickListeners();
        prefs = AppPreferences.getInstance(getContext());
        setupKeyGrid(keys);
        loadAds(view.findViewById(R.id.ads_container));
        loadQuestions();
    }

    private void loadAds(FrameLayout bannerContainer) {
        AdUiHelper.loadBannerAd(getActivity(), bannerContainer, true, adView -> {
        });

    }

    @Override
    public boolean shouldExitOnBack() {
        return true;
    }


    @Override
    public void refresh() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        quizActivity = (QuizActivity) context;
    }

    /**
     * The word is lowercased, so letters are matched against lowercase text. If a miss brings the
     * tries to zero, the rest of the word is revealed, a failed result is recorded, and the next
     * word appears after 3000 ms; otherwise the board is checked for a full solve. The index guard
     * ignores letters that arrive after the last word.
     */
    @Override
    public void accept(String answer) {
        if (questionIndex < questions.size()) {
            String word =  questions.get(questionIndex).getWord().toLowerCase();
            fillLetters(word, answer);
            if (triesLeft == 0) {
                // Disabling the keys stops input during the 3-second delay before the next word.
                keyAdapter.setEnabled(false);

                revealAnswer(word);
                // buildResult runs before the increment below, so it still reads the word that was
                // just played.
                results.add(buildResult(false));
                questionIndex++;
                showToast(getString(R.string.correct_ans_is) + " " + word, getResources().getColor(R.color.red));
                hideSkipButton();
                scheduleNextWord(3000);
            } else {
                handleCorrectGuess(word);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu only appears after setHasOptionsMenu(true) in the event handler, and by then
        // prefs is already set in onViewCreated.
        inflater.inflate(R.menu.word_guess_menu, menu);
        MenuItem item = menu.findItem(R.id.vibrate);
        item.setChecked(prefs.isVibrate());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.vibrate:
                // Flips the stored vibrate preference and the checkbox together; returning false
                // does not mark the selection as consumed.
                boolean vibrate = prefs.isVibrate();
                prefs.setVibrate(!vibrate);
                item.setChecked(!vibrate);
                break;
        }
        return false;
    }

    private void setupKeyGrid(List<KeyItem> keys) {
        // Uses seven keys per row. The adapter starts with the empty keys list and gets real keys
        // once questions arrive.
        keyRecycler.setLayoutManager(new GridLayoutManager(getContext(), 7));
        keyAdapter = new KeyboardAdapter(this, keys);
        keyRecycler.setAdapter(keyAdapter);
    }

    /**
     * Shows the definition, starts the timer that buildResult uses for timeTaken, and adds one
     * empty box for each character of the current word. The container and letterViews must already
     * be empty; otherwise boxes from the old word stay ahead of the new ones.
     */
    private void buildLetterBoxes() {
        showDefinition();
        startTime = CommonUtils.utcNowMillis();
        WordQuestion q = questions.get(questionIndex);
        wordId = q.getWordId();
        for (int i = 0; i < q.getWord().length(); i++) {
            EditText letterBox = AdUiHelper.createReadOnlyBox(getActivity(), i);
            letterContainer.addView(letterBox);
            letterViews.add(letterBox);
        }
    }

    // Shows every occurrence of the guessed letter, or costs one try if the word lacks it
    private void fillLetters(String word, String ch) {
        if (word.contains(ch)) {
            // Visits every occurrence. For "level" and "e", indexOf gives 1, then the search from
            // 2 gives 3, then -1 ends the loop.
            int index = word.indexOf(ch);
            while (index >= 0) {
                letterViews.get(index).setText(ch);
                index = word.indexOf(ch, index + 1);
            }
        } else {
            triesLeft -= 1;
            updateTriesText();
            refreshTries();
        }
    }

    private void refreshTries() {
        if (keyAdapter != null) {
            keyAdapter.logTries(triesLeft);
        }
    }

    private void updateTriesText() {
        triesText.setText(String.format("%s %s", getString(R.string.chances_left), triesLeft));
    }

    private void showToast(String msg, int color) {
        CommonUtils.showColoredSnackbar(getContext(), msg, color);
    }

    private void updateScoreText() {
        // Shows the score against the words already done, and the current word as a 1-based count.
        // After two words with one solved, it reads "1/2" and word "3/N".
        scoreText.setText(String.format("%s : %s/%s", getString(R.string.score), score, questionIndex));
        totalText.setText(String.format(" %s: %s/%s", getString(R.string.word), (questionIndex + 1), questions.size()));
    }

    private void finishQuiz() {
        skipButton.setClickable(false);
        // Opens the results only when questionIndex equals the number of questions and the
        // fragment is still attached. commitAllowingStateLoss lets this run from the delayed
        // runnable even after the activity has saved its state.
        if (quizActivity != null && questionIndex == questions.size()) {
            long memberId = AppPreferences.getInstance(getContext()).getMemberId();
            WordGuessQuestionSet wordGuessQuestionSet =
                    new WordGuessQuestionSet(memberId, score, level, generationTime, repository.getLastFetchTime(), results);

            quizActivity.getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame,
                            QuizResultFragment.newInstance(wordGuessQuestionSet, 1, false)).commitAllowingStateLoss();
        }
    }

    private void hideSkipButton() {
        skipButton.setVisibility(View.INVISIBLE);
    }

    private void loadQuestions() {
        // If the repository is not ready, the quiz area and spinner are hidden and a connection
        // message is shown; otherwise the reply comes later through getWordGuessEventResult.
        if (repository.isReady())
            repository.fetchQuestion();
        else {
            scrollView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            showError(getString(R.string.check_internet_connection));
        }

    }

    private void showDefinition() {
        definitionText.setText(questions.get(questionIndex).getWordDefinition());
    }

    private void bindViews(View view) {
        scrollView = view.findViewById(R.id.scroll_view);
        letterContainer = view.findViewById(R.id.linear_layout);
        keyRecycler = view.findViewById(R.id.key_rv);
        scoreText = view.findViewById(R.id.tv_score);
        totalText = view.findViewById(R.id.tv_total_question);
        triesText = view.findViewById(R.id.tv_tries_left);
        skipButton = view.findViewById(R.id.skip);
        definitionText = view.findViewById(R.id.question_description);
        errorText = view.findViewById(R.id.error_message);
        progressBar = view.findViewById(R.id.quiz_fetch_progress);
        signInButton = view.findViewById(R.id.tv_sign_in);
    }

    private void bindClickListeners() {
        skipButton.setOnClickListener(this);
        signInButton.setOnClickListener(this);
    }

    /**
     * Called after each letter that leaves tries. It acts only when all the boxes together spell
     * the word, ignoring case. Empty boxes add nothing, so a partly filled board gives a shorter
     * string that fails the comparison.
     */
    private void handleCorrectGuess(String correctWord) {
        String guess = currentGuess().toString();
        if (correctWord.equalsIgnoreCase(guess)) {
            keyAdapter.setEnabled(false);
            hideSkipButton();
            score += 1;
            results.add(buildResult(true));
            showToast(getString(R.string.correct_answer), getResources().getColor(R.color.green));
            questionIndex += 1;
            scheduleNextWord(3000);
        }
    }

    private void revealAnswer(String word) {
        for (int i = 0; i < word.length(); i++) {
            TextView tv = letterViews.get(i);
            // Fills only the boxes that are still empty, in green, so letters the player found
            // keep their look.
            if (tv.getText().toString().length() == 0) {
                tv.setText(String.valueOf(word.charAt(i)));
                tv.setTextColor(getResources().getColor(R.color.green));
            }
        }
    }

    private void showError(String msg) {
        AdUiHelper.showText(errorText, msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skip:
                advanceQuestion();
                break;
            case R.id.tv_sign_in:
                CommonUtils.startRegistrationForResult(this);
                break;
        }
    }

    /**
     * A skip records a failed result for the current word and posts the switch with a 0 ms delay.
     * The post still runs after the increment below, so the runnable sees the next index. When no
     * word remains, the quiz is finished instead.
     */
    private void advanceQuestion() {
        if (questionIndex < questions.size()) {
            results.add(buildResult(false));
            scheduleNextWord(0);
        } else {
            skipButton.setClickable(false);
            finishQuiz();
        }
        questionIndex++;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reload the questions after a successful sign-in
        if (requestCode == 1 && resultCode == -1) {
            hideIfVisible(errorText);
            hideIfVisible(signInButton);
            progressBar.setVisibility(View.VISIBLE);
            loadQuestions();
        }
    }

    /**
     * Receives the fetch result. For an empty word list, it shows the event's message and offers
     * sign-in only when the uid is 0. For a non-empty list, it turns on the menu and sets up the
     * first word: the keyboard query, the keys and the letter boxes.
     */
    @Subscribe
    public void getWordGuessEventResult(WordGuessResult event) {

        progressBar.setVisibility(View.GONE);
        if (event.isCorrect()) {
            scrollView.setVisibility(View.VISIBLE);
            WordGuessResponse questionSet = event.getResponse();
            questions = questionSet.getWordDataSetList();
            level = questionSet.getLevel();
            if (questions.size() == 0) {
                showError(event.getInput());
                signInButton.setVisibility(questionSet.getUid() == 0 ? View.VISIBLE : View.GONE);
                scrollView.setVisibility(View.INVISIBLE);
            } else {
                setHasOptionsMenu(true);
                CommonUtils.logFirebaseEvent(getContext(), getString(R.string.word_guess_event), getString(R.string.New));
                // Stores the set's time id only when no id is stored yet and the repository
                // reports its question as stale.
                if (repository.getLastQuestionId() == 0 && repository.isQuestionStale()) {
                    repository.setLastQuestionId(questionSet.getTimeId());
                }
                generationTime = questionSet.getWordGenrationTime();
            }
            // An empty list also reaches this line; the size check skips the board setup for it.
            if (questions != null && questions.size() > 0) {
                updateScoreText();
                updateTriesText();
                keyAdapter.setQuery(questions.get(0).getWord());
                loadKeysIntoAdapter();
                buildLetterBoxes();
            }
        } else {
            showError(event.getInput());
        }

    }

    private void loadKeysIntoAdapter() {
        keyAdapter.setKeys(buildKeys());
    }

    private void setAdapterWord() {
        keyAdapter.setQuery(questions.get(questionIndex).getWord());
    }

    /**
     * Makes one unmatched, unselected KeyItem for each key string of the current word and returns
     * the same shared list each time.
     */
    private List<KeyItem> buildKeys() {
        keys.clear();
        for (String key : questions.get(questionIndex).getKeys()) {
            keys.add(new KeyItem(false, key, false));
        }
        return keys;
    }

    /**
     * Reads the question at questionIndex, so callers must use it before advancing. The timestamp
     * is in seconds. triesTaken counts misses: triesLeft 1 gives 3.
     */
    private WordGuessSendResult buildResult(boolean correctAnswer) {
        WordGuessSendResult result = new WordGuessSendResult();
        WordQuestion question = questions.get(questionIndex);
        result.setCorrectAns(correctAnswer);
        result.setWord(question.getWord());
        result.setTimeStamp(CommonUtils.utcNowMillis() / 1000);
        // The cast applies to the millisecond difference before dividing, so 12500 ms becomes 12
        // seconds.
        result.setTimeTaken((int) (CommonUtils.utcNowMillis() - startTime) / 1000);
        result.setDefinition(question.getWordDefinition());
        result.setTriesTaken(4 - triesLeft);
        result.setWordId(wordId);
        result.setWordLevel(questions.get(questionIndex).getWordLevel());
        return result;
    }

    private StringBuilder currentGuess() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < letterViews.size(); i++) {
            sb.append(letterViews.get(i).getText().toString());
        }
        return sb;
    }

    /**
     * Posts the next-word step on a new Handler tied to the calling thread's looper, after millis
     * ms. When it runs, it either resets the board for the word at questionIndex (four tries,
     * fresh keys, boxes and score) or calls finishQuiz after the last word. Only the latest
     * runnable is kept for pause and resume.
     */
    private void scheduleNextWord(int millis) {
        handler = new Handler();
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                hideRunnable = null;
                if (questionIndex < questions.size()) {
                    keyAdapter.setEnabled(true);
                    triesLeft = 4;
                    updateTriesText();
                    // The old boxes are removed before buildLetterBoxes adds new ones, so
                    // letterViews indexes match the new word.
                    letterContainer.removeAllViews();
                    letterViews.clear();
                    loadKeysIntoAdapter();
                    refreshTries();
                    setAdapterWord();
                    skipButton.setVisibility(View.VISIBLE);
                    buildLetterBoxes();
                    updateScoreText();
                } else {
                    finishQuiz();
                }
            }
        };
        handler.postDelayed(hideRunnable, millis);
    }

    private void hideIfVisible(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The fragment is registered only while started, so results posted while it is stopped do
        // not reach getWordGuessEventResult.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reposts a switch that onPause removed; it runs at once rather than waiting out the rest
        // of the delay.
        if (handler != null && hideRunnable != null) {
            handler.post(hideRunnable);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A pending switch to the next word is held while paused and is posted again on resume.
        if (handler != null && hideRunnable != null) {
            handler.removeCallbacks(hideRunnable);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Setting this to null makes finishQuiz skip the transaction once the fragment is
        // detached.
        quizActivity = null;
    }
}
