/*
 * Lists synonyms and antonyms under the searched query, with a tappable row per word that searches
 * that word. When the result has neither list, or both are null or empty, the only row is a 'No
 * Match Found' heading.
 */
package com.pelravo.android.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.pelravo.android.R;
import com.pelravo.android.api.model.SearchResult;
import com.pelravo.android.search.SearchResultFragment;
import com.pelravo.android.search.SearchViewHolder;
import com.pelravo.android.search.item.ResultItem;

import java.util.ArrayList;
import java.util.List;

public class SynonymAdapter extends BaseResultAdapter<SearchViewHolder> {
    public SynonymAdapter(Context context, SearchResult result,
                          SearchResultFragment.SearchListener listener,
                          String query) {
        super(context, result, listener, query);
    }

    @Override
    public List<ResultItem> buildItems(SearchResult searchResult) {
        List<ResultItem> items = new ArrayList<>();
        if((searchResult.getS()==null || searchResult.getS().isEmpty()) && (searchResult.getA() ==null || searchResult.getA().isEmpty())){
            items.add(new ResultItem(0, "No Match Found"));
        } else {
            // From here on, both sections are always shown, each falling back to a 'No Match
            // Found' row when its list is null or empty. Synonyms ["big", "large"] with no
            // antonyms give six rows: query, Synonyms, big, large, Antonyms, No Match Found.
            items.add(new ResultItem(0, searchResult.getQ().getQuery()));

            items.add(new ResultItem(0, "Synonyms"));
            if(searchResult.getS() !=null){
                if(searchResult.getS().isEmpty()) {
                    items.add(new ResultItem(1, "No Match Found"));
                } else {
                    for (String synonym : searchResult.getS()) {
                        // Text and subtitle are the same word, so tapping the row searches it.
                        items.add(new ResultItem(1, synonym, synonym));
                    }
                }
            } else {
                items.add(new ResultItem(1, "No Match Found"));
            }
            items.add(new ResultItem(0, "Antonyms"));
            if(searchResult.getA() !=null){
                // An empty list adds nothing here, and the check below then adds the placeholder.
                for (String antonym : searchResult.getA()) {
                    items.add(new ResultItem(1, antonym, antonym));
                }
                if(searchResult.getA().isEmpty()) {
                    items.add(new ResultItem(1, "No Match Found"));
                }
            } else {
                items.add(new ResultItem(1, "No Match Found"));
            }
        }

        return items;
    }

    @Override
    public SearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_synonym, parent, false);
        return new SearchViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SearchViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }
}
