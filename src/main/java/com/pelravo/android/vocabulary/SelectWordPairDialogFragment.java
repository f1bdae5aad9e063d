/*
 * Bottom sheet that shows the candidate translations of a SearchResult in a two-column grid and
 * returns the one the user picks. WordChooserAdapter reports taps through onWordSelected, which
 * stores the word and enables the continue button. onClick then passes the word to the callback
 * and dismisses the sheet. onCreateView runs before onViewCreated, which sets the title and the
 * button listener on the views found there.
 */
package com.pelravo.android.vocabulary;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.pelravo.android.Callback2;
import com.pelravo.android.R;
import com.pelravo.android.api.model.SearchResult;
import com.pelravo.android.vocabulary.adapter.WordChooserAdapter;

public class SelectWordPairDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener,
        WordChooserAdapter.WordSelectListener {

    private final String sourceWord;
    private SearchResult searchResult;

    private TextView titleView;
    private View continueButton;

    private RecyclerView wordsRecycler;
    private WordChooserAdapter adapter;
    /**
     * Null only when the no-argument constructor was used, and in that case onCreate dismisses the
     * sheet.
     */
    private Callback2<String> callback;
    /**
     * Stays null until the adapter reports a tap, and each later tap replaces it.
     */
    private String selectedWord;

    public SelectWordPairDialogFragment(SearchResult searchResult, String sourceWord, Callback2<String> callback) {
        this.searchResult = searchResult;
        this.sourceWord = sourceWord;
        this.callback = callback;
    }

    /**
     * The system re-creates a showing sheet with this constructor: the result and the callback it
     * was given are gone, so it closes (see onCreate).
     */
    public SelectWordPairDialogFragment() {
        this(new SearchResult(), "", null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (callback == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_select_word_pair, null);

        titleView = v.findViewById(R.id.tv_source);
        wordsRecycler = v.findViewById(R.id.recycler);
        continueButton = v.findViewById(R.id.btn_continue);

        adapter = new WordChooserAdapter(this, searchResult);
        // Arranges the words in two vertical columns whose items may differ in height.
        wordsRecycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        wordsRecycler.setAdapter(adapter);

        return v;
    }

    @Override
    public void onWordSelected(String word) {
        selectedWord = word;
        continueButton.setEnabled(true);
    }

    @Override
    public void onClick(View view) {
        // TextUtils.isEmpty treats null and "" alike. A click before any selection, or one with an
        // empty word, only shows the toast and keeps the sheet open.
        if (TextUtils.isEmpty(selectedWord)) {
            Toast.makeText(getContext(), "Please select a word", Toast.LENGTH_SHORT).show();
        } else {
            callback.accept(selectedWord);
            dismiss();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // For example, a sourceWord of casa gives: Choose the preferred translation for "casa".
        titleView.setText("Choose the preferred translation for \"" + sourceWord + "\"");
        continueButton.setOnClickListener(this);
        // Stays disabled until the first onWordSelected call.
        continueButton.setEnabled(false);
    }
}
