package com.pelravo.android.vocabularyquizz;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.pelravo.android.PelravoApplication;
import com.pelravo.android.R;
import com.pelravo.android.ThemedActivity;
import com.pelravo.android.vocabulary.model.Vocab;
import com.pelravo.android.vocabularyquizz.model.QuizzSummary;
import com.pelravo.android.vocabularyquizz.results.SummaryResult;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Shown after a quiz: the result of the quiz just played ("answered", "correct" and "score"
 * extras) and the user's standing on the list ("vocab", "list_id") from the server: questions
 * answered, correct answers, total score and rank. It offers another round and the leaderboard.
 */
public class SummaryActivity extends ThemedActivity implements View.OnClickListener {

    /**
     * The same singleton client as the quiz screen.
     */
    @Inject
    QuizApiClient store;

    private Vocab vocab;
    private String listId;
    private TextView attemptedView;
    private TextView correctView;
    private TextView scoreView;
    private TextView rankView;
    private TextView errorView;
    private View totalsView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vocab_quiz_summary);
        ((PelravoApplication) getApplication()).getVocabQuizComponent().inject(this);

        vocab = (Vocab) getIntent().getSerializableExtra("vocab");
        listId = getIntent().getStringExtra("list_id");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(vocab == null ? getString(R.string.vocab_quiz_title) : vocab.getListName());
        }

        TextView sessionView = findViewById(R.id.tv_session);
        attemptedView = findViewById(R.id.tv_attempted);
        correctView = findViewById(R.id.tv_correct);
        scoreView = findViewById(R.id.tv_total_score);
        rankView = findViewById(R.id.tv_rank);
        errorView = findViewById(R.id.error_message);
        totalsView = findViewById(R.id.layout_totals);
        progressBar = findViewById(R.id.progress_bar);
        View playButton = findViewById(R.id.btn_play_again);
        findViewById(R.id.btn_leaderboard).setOnClickListener(this);
        playButton.setOnClickListener(this);
        // Another round needs the list.
        playButton.setVisibility(vocab == null ? View.GONE : View.VISIBLE);

        // Missing extras show as 0.
        sessionView.setText(getString(R.string.vocab_quiz_session_result,
                getIntent().getIntExtra("correct", 0),
                getIntent().getIntExtra("answered", 0),
                getIntent().getIntExtra("score", 0)));

        // Registered before the fetch so the SummaryResult can reach onSummaryReceived.
        EventBus.getDefault().register(this);
        progressBar.setVisibility(View.VISIBLE);
        store.fetchSummary(listId);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onSummaryReceived(SummaryResult result) {
        // A null list id is compared as an empty key, so equals always has a receiver; results for
        // other lists are ignored, as the client is shared.
        String key = listId == null ? "" : listId;
        if (!key.equals(result.getListId())) {
            return;
        }
        // The spinner is hidden only for this list's result.
        progressBar.setVisibility(View.GONE);
        if (!result.isSuccessful()) {
            errorView.setText(result.getMessage());
            errorView.setVisibility(View.VISIBLE);
            return;
        }
        QuizzSummary summary = result.getData();
        attemptedView.setText(String.valueOf(summary.getAttempted()));
        correctView.setText(String.valueOf(summary.getCorrect()));
        scoreView.setText(String.valueOf(summary.getScore()));
        // A rank of 0 or less means the user has none yet and shows as "-".
        rankView.setText(summary.getRank() > 0 ? String.valueOf(summary.getRank()) : "-");
        totalsView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // The summary finishes after starting the next screen, so Back does not return to it.
        if (view.getId() == R.id.btn_play_again) {
            QuizzActivity.start(this, vocab);
            finish();
        } else if (view.getId() == R.id.btn_leaderboard) {
            // Without a list the leaderboard opens without one.
            if (vocab == null) {
                LeaderBoardActivity.start(this);
            } else {
                LeaderBoardActivity.start(this, vocab);
            }
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
