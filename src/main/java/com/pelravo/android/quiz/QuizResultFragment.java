package com.pelravo.android.quiz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.android.BaseFragment;
import com.pelravo.android.PelravoApplication;
import com.pelravo.android.R;
import com.pelravo.android.antonyms.adapter.AntonymSynonymAdapter;
import com.pelravo.android.antonyms.model.AntSynQuestionSet;
import com.pelravo.android.di2.PictureGuessRepository;
import com.pelravo.android.di3.WordGuessRepository;
import com.pelravo.android.injection.SpellBeeRepository;
import com.pelravo.android.pictureguess.adapter.PictureResultAdapter;
import com.pelravo.android.pictureguess.model.PictureGuessAnswers;
import com.pelravo.android.quiz.model.QuizSendResult;
import com.pelravo.android.quizgame.QuizRepository;
import com.pelravo.android.spellbee.model.SpellbeeQuestionSet;
import com.pelravo.android.wordguess.adapter.WordResultAdapter;
import com.pelravo.android.wordguess.model.WordGuessQuestionSet;

import javax.inject.Inject;

/**
 * The end of a game round: submits the round's answers once, through the game's repository, and
 * lists them (each word, the right answer and what the player gave), with the score over the
 * number of questions. The round is passed as its result set; the type tells which game it came
 * from.
 */
public class QuizResultFragment extends BaseFragment {

    /** Result types: the game a result set comes from. */
    public static final int TYPE_WORD_GUESS = 1;
    public static final int TYPE_ANTONYM_SYNONYM = 2;
    public static final int TYPE_PICTURE = 3;
    public static final int TYPE_SPELL_BEE = 4;

    /**
     * The keys tie newInstance to onCreate. The result travels as Serializable, so a recreated
     * fragment gets a copy of the round, not the caller's object.
     */
    private static final String ARG_RESULT = "result";
    private static final String ARG_TYPE = "type";
    private static final String ARG_IS_ANTONYM = "is_antonym";

    @Inject
    SpellBeeRepository spellBeeRepository;

    @Inject
    WordGuessRepository wordGuessRepository;

    @Inject
    QuizRepository quizRepository;

    @Inject
    PictureGuessRepository pictureGuessRepository;

    private QuizSendResult result;
    private int type;
    private boolean isAntonym;

    /**
     * @param result    the round: a WordGuessQuestionSet (type 1), AntSynQuestionSet (2),
     *                  PictureGuessAnswers (3) or SpellbeeQuestionSet (4)
     * @param isAntonym for type 2, whether the round was the antonym quiz (else synonyms)
     */
    public static QuizResultFragment newInstance(QuizSendResult result, int type, boolean isAntonym) {
        QuizResultFragment fragment = new QuizResultFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_RESULT, result);
        bundle.putInt(ARG_TYPE, type);
        bundle.putBoolean(ARG_IS_ANTONYM, isAntonym);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((PelravoApplication) getActivity().getApplicationContext()).getAppComponent().injectQuizResult(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The type must match the concrete class of the result. A mismatch fails with
            // ClassCastException in submitResult and createAdapter.
            result = (QuizSendResult) arguments.getSerializable(ARG_RESULT);
            type = arguments.getInt(ARG_TYPE);
            isAntonym = arguments.getBoolean(ARG_IS_ANTONYM);
        }
        // A recreated screen (rotation, process restore) has already sent its round.
        if (savedInstanceState == null && result != null) {
            submitResult();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_quiz_result, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleView = view.findViewById(R.id.tv_result_title);
        TextView scoreView = view.findViewById(R.id.tv_result_score);
        RecyclerView recyclerView = view.findViewById(R.id.result_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // gameName() falls back to the word guess title for an unknown type.
        titleView.setText(getString(R.string.game_result_title, getString(gameName())));
        RecyclerView.Adapter<?> adapter = createAdapter();
        // The total is the number of answer rows. Example: 7 right out of 10 rows shows "Score:
        // 7/10". With a null result or unknown type it shows 0/0.
        int total = adapter == null ? 0 : adapter.getItemCount();
        int score = result == null ? 0 : result.getLevelScore();
        scoreView.setText(String.format("%s: %s/%s", getString(R.string.score), score, total));
        // Left without an adapter, the list stays empty.
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }

        view.findViewById(R.id.btn_play_again).setOnClickListener(v -> {
            // Inside QuizActivity this starts the game again. Elsewhere it goes back instead.
            if (getActivity() instanceof QuizActivity) {
                ((QuizActivity) getActivity()).showGame();
            } else if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        });
        view.findViewById(R.id.btn_done).setOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().finish();
            }
        });
    }

    /** Sends the round through the repository of the game it came from (fire and forget). */
    private void submitResult() {
        // An unknown type sends nothing. The casts below rely on the type matching the result's
        // class.
        switch (type) {
            case TYPE_WORD_GUESS:
                wordGuessRepository.submitResult((WordGuessQuestionSet) result);
                break;
            case TYPE_ANTONYM_SYNONYM:
                // Only this game needs isAntonym; the other repositories get the set alone.
                quizRepository.submitResult((AntSynQuestionSet) result, isAntonym);
                break;
            case TYPE_PICTURE:
                pictureGuessRepository.submitResult((PictureGuessAnswers) result);
                break;
            case TYPE_SPELL_BEE:
                spellBeeRepository.submitResult((SpellbeeQuestionSet) result);
                break;
            default:
                break;
        }
    }

    /** The list of the round's answers, in the row style of its game; null for an unknown type. */
    private RecyclerView.Adapter<?> createAdapter() {
        if (result == null) {
            return null;
        }
        switch (type) {
            case TYPE_WORD_GUESS:
                return new WordResultAdapter(getContext(), ((WordGuessQuestionSet) result).getAnswers());
            case TYPE_ANTONYM_SYNONYM:
                return new AntonymSynonymAdapter(getContext(), ((AntSynQuestionSet) result).getAnswers());
            case TYPE_PICTURE:
                return new PictureResultAdapter(getContext(), ((PictureGuessAnswers) result).getAnswers());
            case TYPE_SPELL_BEE:
                // Spell bee reuses the word guess row style.
                return new WordResultAdapter(getContext(), ((SpellbeeQuestionSet) result).getAnswers());
            default:
                return null;
        }
    }

    /**
     * The title string of the round's game. For type 2 it depends on isAntonym.
     */
    private int gameName() {
        switch (type) {
            case TYPE_ANTONYM_SYNONYM:
                return isAntonym ? R.string.game_antonyms : R.string.game_synonyms;
            case TYPE_PICTURE:
                return R.string.game_picture_guess;
            case TYPE_SPELL_BEE:
                return R.string.game_spell_bee;
            case TYPE_WORD_GUESS:
            default:
                return R.string.game_word_guess;
        }
    }

    @Override
    public boolean shouldExitOnBack() {
        return true;
    }

    @Override
    public void refresh() {
        // The round is over; nothing to reload.
    }
}
