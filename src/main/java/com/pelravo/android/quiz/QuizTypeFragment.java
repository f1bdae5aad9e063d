package com.pelravo.android.quiz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.android.BaseFragment;
import com.pelravo.android.R;
import com.pelravo.android.quiz.adapter.QuizTypeAdapter;
import com.pelravo.android.quiz.model.QuizType;
import com.pelravo.android.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The "Games" page: one card per game in a two-column grid; a card opens QuizActivity on that game.
 * The cards follow QuizActivity's game order, since the position is what the card sends.
 */
public class QuizTypeFragment extends BaseFragment {

    public static QuizTypeFragment newInstance() {
        return new QuizTypeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_quiz_type, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.quiz_type_rv);
        // Two cards per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The adapter gets the activity, since its cards start QuizActivity.
        recyclerView.setAdapter(new QuizTypeAdapter(getActivity(), buildQuizTypes()));
        view.findViewById(R.id.tv_games_help).setOnClickListener(v -> CommonUtils.openGamesHelp(getContext()));
    }

    private List<QuizType> buildQuizTypes() {
        List<QuizType> quizTypes = new ArrayList<>();
        // GAME_ICONS is read with the same index, so it must be at least as long as GAME_NAMES.
        // The index is also the game a card opens.
        for (int i = 0; i < QuizActivity.GAME_NAMES.length; i++) {
            quizTypes.add(new QuizType(getString(QuizActivity.GAME_NAMES[i]), QuizActivity.GAME_ICONS[i]));
        }
        return quizTypes;
    }

    @Override
    public boolean shouldExitOnBack() {
        return true;
    }

    @Override
    public void refresh() {
        // The list is fixed; nothing to reload.
    }
}
