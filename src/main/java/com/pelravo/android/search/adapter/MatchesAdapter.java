/*
 * Shows word matches grouped by part of speech under a heading with the searched query, and each
 * match row searches its source word when tapped. Each row reports its item type as its view type,
 * so RecyclerView keeps a separate recycle pool per type even though all types share one layout.
 */
package com.pelravo.android.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.pelravo.android.R;
import com.pelravo.android.api.model.Match;
import com.pelravo.android.api.model.MatchResult;
import com.pelravo.android.api.model.SearchResult;
import com.pelravo.android.search.SearchResultFragment;
import com.pelravo.android.search.SearchViewHolder;
import com.pelravo.android.search.item.ResultItem;

import java.util.ArrayList;
import java.util.List;

public class MatchesAdapter extends BaseResultAdapter<SearchViewHolder> {

    public MatchesAdapter(Context context, SearchResult result, SearchResultFragment.SearchListener listener,
                          String query) {
        super(context,result, listener, query);
    }

    @Override
    public List<ResultItem> buildItems(SearchResult searchResult) {
        ArrayList<MatchResult> matchResults = searchResult.getM();
        List<ResultItem> result = new ArrayList<>();
        if (matchResults != null && matchResults.size() > 0) {
            // A single group whose match list is null produces only a message asking for a network
            // connection, in place of the query heading.
            if(matchResults.size()==1 && matchResults.get(0).getM()==null){
                result.add(new ResultItem(0, "Network connection required to load more matches."));
            } else {
                result.add(new ResultItem(0, searchResult.getQ().getQuery()));
                for (MatchResult mr : matchResults) {
                    result.add(new ResultItem(2, mr.getPos()));

                    if (mr.getM() != null && mr.getM().size() > 0) {
                        for (Match m : mr.getM()) {
                            // Row text joins source and target with ' : ', e.g. "run : sprint",
                            // while the subtitle keeps just "run", the word a tap searches.
                            result.add(new ResultItem(1, m.getS()+" : "+m.getT(), m.getS()));
                        }
                    }
                }
            }
        } else {
            result.add(new ResultItem(0, "No Match Found"));
        }
        return result;
    }

    @Override
    public SearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_matches, parent, false);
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
}
