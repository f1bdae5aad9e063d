/*
 * Shows every translation in a search result as a tappable row and keeps one of them selected. The
 * constructor flattens the result into strings once. A tap stores the text as selectedWord, tells
 * the listener and rebinds all rows, so the highlight moves from the old choice to the new one.
 * Selection is matched by string equality, so identical translations are highlighted together.
 */
package com.pelravo.android.vocabulary.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.android.R;
import com.pelravo.android.api.model.SearchResult;
import com.pelravo.android.api.model.Translation;
import com.pelravo.android.api.model.TranslationResult;
import com.pelravo.android.util.AdUiHelper;

import java.util.ArrayList;
import java.util.List;

public class WordChooserAdapter extends RecyclerView.Adapter<WordChooserAdapter.WordHolder> {

    ArrayList<String> words;
    private WordSelectListener listener;
    private String selectedWord;

    public WordChooserAdapter(WordSelectListener listener, SearchResult result) {
        this.listener = listener;
        this.words = buildWordList(result);
    }

    /**
     * Walks each TranslationResult and each of its translations in order, using toString for the
     * row text; a null or empty result list gives no rows, and a result with null translations is
     * skipped.
     */
    public ArrayList<String> buildWordList(SearchResult result){

        ArrayList<TranslationResult> results = result.getT();

        ArrayList<String> words = new ArrayList<>();

        if(results!=null && results.size()>0){
            for(TranslationResult tr: results){
                List<Translation> lt = tr.getTr();
                if(lt!=null){
                    for(Translation trans: lt) {
                        words.add(trans.toString());
                    }
                }
            }
        }

        return words;

    }

    @Override
    public WordHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_choose_word_pair,null);

        return new WordHolder(v);
    }

    @Override
    public int getItemCount() {
        return words.size();
    }

    @Override
    public void onBindViewHolder(WordHolder holder, int position) {
        holder.bind(words.get(position));

    }

    public class WordHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView textView;
        private String selectedText;

        public WordHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text);
        }

        public void bind(String text) {

            textView.setText(text);
            selectedText = text;

            if(text.equals(selectedWord)) {
                // The theme attributes resolve to drawable resources: highlight for the selected
                // text, button_effect for the rest.
                textView.setBackgroundResource(AdUiHelper.resolveThemeAttr(textView.getContext().getTheme(), R.attr.highlight).resourceId);
            }else {
                textView.setBackgroundResource(AdUiHelper.resolveThemeAttr(textView.getContext().getTheme(), R.attr.button_effect).resourceId);
            }
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            selectedWord =  selectedText;
            listener.onWordSelected(selectedText);
            // The full redraw is what clears the previous row's highlight.
            notifyDataSetChanged();
        }
    }

    public interface WordSelectListener {
        void onWordSelected(String word);
    }
}
