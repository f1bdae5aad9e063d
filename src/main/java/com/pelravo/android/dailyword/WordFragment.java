/*
 * Screen that lists daily words. onCreate injects the repository through the application's
 * component, and onCreateView depends on it. onCreateView binds the views, asks for up to three
 * words, and then shows either the list through WordViewAdapter or one error message chosen by the
 * network state. onDestroyView releases the view bindings.
 */
package com.pelravo.android.dailyword;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelravo.android.BaseFragment;
import com.pelravo.android.R;
import com.pelravo.android.PelravoApplication;
import com.pelravo.android.dailyword.model.DailyWord;
import com.pelravo.android.util.NetworkState;

import java.util.List;

import javax.inject.Inject;

public class WordFragment extends BaseFragment {
    @Inject
    WordRepository repository;
    RecyclerView wordList;
    TextView errorMessage;

    private Unbinder unbinder;
    String noInternet;
    String errorFindingWord;

    public static WordFragment newInstance() {
        return new WordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.fragment_word_list, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // Asks for at most three words. WordRepository returns an empty list, not null, when it
        // has none.
        List<DailyWord> posts = repository.getWords(3);
        for (DailyWord word : posts) {
            String word_data = "word data is " + word.getWord();
        }

        if (posts == null || posts.size() == 0) {
            // With a connection but no words, the text is the not-found message; offline, it is
            // the no-internet message.
            if (NetworkState.isConnected())
                errorMessage.setText(errorFindingWord);
            else
                errorMessage.setText(noInternet);

            errorMessage.setVisibility(View.VISIBLE);
            wordList.setVisibility(View.GONE);
        } else {

            errorMessage.setVisibility(View.GONE);

            wordList.setVisibility(View.VISIBLE);

            // The adapter takes this fragment so it can reach the context and the activity for ads
            // and the purchase screen.
            WordViewAdapter wordViewAdapter = new WordViewAdapter(this, posts);
            wordList.setAdapter(wordViewAdapter);
        }
        return rootView;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((PelravoApplication) (getActivity().getApplication())).getDailyWordComponent().inject(this);
    }


    @Override
    public void refresh() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields. Calling unbind a second time on the same binding throws.
        unbinder.unbind();
    }

    @Override
    public boolean shouldExitOnBack() {
        return true;
    }
}
