package com.pelravo.android.vocabulary;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.pelravo.android.PelravoApplication;
import com.pelravo.android.R;
import com.pelravo.android.util.CommonUtils;
import com.pelravo.android.vocabulary.model.Vocab;
import com.pelravo.android.vocabularyquizz.LeaderBoardActivity;
import com.pelravo.android.vocabularyquizz.QuizApiClient;
import com.pelravo.android.vocabularyquizz.QuizzActivity;
import com.pelravo.android.vocabularyquizz.model.QuizzSummary;
import com.pelravo.android.vocabularyquizz.results.SummaryResult;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Bottom sheet with one list's details (name, description, size, languages) and the user's quiz
 * standing on it, opened from the vocabulary tab. It leads to the list's quiz, its leaderboard and
 * its words. The list travels in the arguments ("vocab"), so the sheet survives re-creation.
 */
public class VocabDetailsFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    @Inject
    QuizApiClient summaryPresenter;

    private Vocab vocab;
    private TextView summaryView;
    private ProgressBar progressBar;

    /**
     * The framework re-creates the sheet through this constructor; the list then comes from the
     * arguments.
     */
    public VocabDetailsFragment() {
    }

    public VocabDetailsFragment(Vocab vocab) {
        Bundle args = new Bundle();
        args.putSerializable("vocab", vocab);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((PelravoApplication) requireActivity().getApplication()).getVocabQuizComponent().inject(this);
        vocab = (Vocab) requireArguments().getSerializable("vocab");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_vocab_details, container, false);
        TextView nameView = view.findViewById(R.id.tv_title);
        TextView descriptionView = view.findViewById(R.id.tv_des);
        TextView infoView = view.findViewById(R.id.tv_info);
        summaryView = view.findViewById(R.id.tv_summary);
        progressBar = view.findViewById(R.id.progress_bar);

        nameView.setText(vocab.getListName());
        if (TextUtils.isEmpty(vocab.getListDes())) {
            descriptionView.setVisibility(View.GONE);
        } else {
            descriptionView.setText(vocab.getListDes());
        }
        infoView.setText(getString(R.string.vocab_info, vocab.getListLength(), CommonUtils.languagePairLabel(vocab)));

        view.findViewById(R.id.btn_play).setOnClickListener(this);
        view.findViewById(R.id.btn_leaderboard).setOnClickListener(this);
        view.findViewById(R.id.btn_words).setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started; when logged out or offline no fetch starts and the
        // summary keeps its layout text.
        EventBus.getDefault().register(this);
        if (summaryPresenter.isLoggedIn() && CommonUtils.isNetworkAvailable(getContext())) {
            progressBar.setVisibility(View.VISIBLE);
            summaryPresenter.fetchSummary(vocab.getListId());
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onSummaryReceived(SummaryResult result) {
        // Summaries for other lists are ignored, and so is any summary that arrives before the
        // view exists.
        if (!vocab.getListId().equals(result.getListId()) || summaryView == null) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        if (!result.isSuccessful()) {
            summaryView.setText(result.getMessage());
            return;
        }
        QuizzSummary summary = result.getData();
        // An attempted count of 0 shows the not-played text instead of a 0 of 0 standing.
        if (summary.getAttempted() == 0) {
            summaryView.setText(R.string.vocab_quiz_not_played);
        } else {
            summaryView.setText(getString(R.string.vocab_quiz_standing, summary.getCorrect(), summary.getAttempted(),
                    summary.getScore(), summary.getRank()));
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_play) {
            // The same checks as the leaderboard's Play button.
            if (vocab.getListLength() == 0) {
                Toast.makeText(getContext(), "Vocabulary is empty!", Toast.LENGTH_SHORT).show();
            } else if (vocab.getQuizTypes() == null || vocab.getQuizTypes().isEmpty()) {
                Toast.makeText(getContext(), "Quizzes not possible!", Toast.LENGTH_SHORT).show();
            } else {
                QuizzActivity.start(requireContext(), vocab);
                dismiss();
            }
        } else if (id == R.id.btn_leaderboard) {
            // The leaderboard and the words open without the Play checks.
            LeaderBoardActivity.start(requireContext(), vocab);
            dismiss();
        } else if (id == R.id.btn_words) {
            VocabWordsActivity.start(requireContext(), vocab);
            dismiss();
        }
    }
}
