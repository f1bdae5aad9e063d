/*
 * Shows dictionary definitions as a flat list. For each part-of-speech group it emits a heading, a
 * part-of-speech row, numbered definition rows and a blank separator. Binding runs the shared
 * styling first; then, for definition rows only, it reveals the number, examples and synonyms and
 * applies the chosen text size. Every row is inflated from the same layout, whatever its type.
 */
package com.pelravo.android.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelravo.android.R;
import com.pelravo.android.api.model.Definition;
import com.pelravo.android.api.model.DefinitionResult;
import com.pelravo.android.api.model.LemmaDefinition;
import com.pelravo.android.api.model.SearchResult;
import com.pelravo.android.search.SearchResultFragment;
import com.pelravo.android.search.SearchViewHolder;
import com.pelravo.android.search.item.DefinitionItem;
import com.pelravo.android.search.item.ResultItem;
import com.pelravo.android.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class DefinitionAdapter extends BaseResultAdapter<DefinitionAdapter.DefinitionViewHolder> {

    /**
     * Applied to the content and number views of definition rows only; other rows keep the sizes
     * the base binding sets.
     */
    private float textSize;

    public DefinitionAdapter(Context context, SearchResult result, SearchResultFragment.SearchListener listener,
                             String query, float textSize) {
        super(context, result, listener, query);
        this.textSize = textSize;
    }

    @Override
    public List<ResultItem> buildItems(SearchResult searchResult) {
        ArrayList<LemmaDefinition> d = searchResult.getD();
        List<ResultItem> items = new ArrayList<>();
        // A null or empty list of lemma entries gives a single 'No Match Found' heading. If
        // entries exist but none has definitions, the list stays empty and nothing is shown.
        if (d != null && d.size() > 0) {
            for (LemmaDefinition ld : d) {
                if (ld.getDef() != null && ld.getDef().size() > 0) {
                    for (DefinitionResult definitionResult : ld.getDef()) {
                        // Each group yields a heading from getL() and a type-2 row from getPos().
                        // A group with two definitions becomes five rows: heading, part of speech,
                        // 1, 2 and the blank separator.
                        items.add(new ResultItem(0, definitionResult.getL()));
                        items.add(new ResultItem(2, definitionResult.getPos()));

                        if (definitionResult.getDe() != null && definitionResult.getDe().size() > 0) {
                            // Numbering restarts at 1 for every group.
                            int count = 0;
                            for (Definition definition : definitionResult.getDe()) {
                                count += 1;
                                items.add(new DefinitionItem(1, definition.getD(), definition.getExamplesAsString(), count, definition.getW()));
                            }
                            // Blank text makes the base binding hide this row, so it only marks
                            // the end of a group.
                            items.add(new DefinitionItem(2, ""));
                        }

                    }
                }
            }
        } else {
            items.add(new ResultItem(0, "No Match Found"));
        }

        return items;
    }

    @Override
    public DefinitionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_definition, parent, false);
        return new DefinitionViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(@NonNull DefinitionViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // Holders are recycled, so every optional view is hidden first and shown again only for a
        // definition row that needs it.
        holder.count.setVisibility(View.GONE);
        holder.example.setVisibility(View.GONE);
        holder.exampleTitle.setVisibility(View.GONE);
        holder.synonyms.setVisibility(View.GONE);


        if (holder.suggestion.getType() == 1) {
            holder.count.setVisibility(View.VISIBLE);
            // The cast holds because buildItems creates type-1 rows only as DefinitionItem.
            DefinitionItem definitionItem = (DefinitionItem) items.get(position);

            // The example title and text appear together, and only when the examples string is
            // non-empty.
            if (!TextUtils.isEmpty(definitionItem.getExamples())) {
                holder.example.setVisibility(View.VISIBLE);
                holder.exampleTitle.setVisibility(View.VISIBLE);
                holder.example.setText(definitionItem.getExamples());
            }

            // Formats the 1-based count as, for example, '3. '.
            holder.count.setText(String.format("%s. ", definitionItem.getCount()));
            holder.content.setTextSize(textSize);
            holder.count.setTextSize(textSize);

            // Synonyms stay hidden when the list is null or empty; otherwise CommonUtils renders
            // them into the synonym view.
            if (definitionItem.getSynonyms() != null && !definitionItem.getSynonyms().isEmpty()) {
                holder.synonyms.setVisibility(View.VISIBLE);
                showSynonyms(holder.synonyms, definitionItem.getSynonyms());
            } else {
                holder.synonyms.setVisibility(View.GONE);
            }
        }
    }

    private void showSynonyms(TextView synonymsTextView,ArrayList<String> synonyms) {
        CommonUtils.showSynonyms(getContext(), synonyms, synonymsTextView);
    }

    public class DefinitionViewHolder extends SearchViewHolder {
        public TextView example;
        public TextView count;
        public TextView exampleTitle;
        public TextView content;
        public TextView synonyms;

        public DefinitionViewHolder(View view) {
            super(view);
            example = view.findViewById(R.id.example);
            count = view.findViewById(R.id.count);
            exampleTitle = view.findViewById(R.id.example_title);
            content = view.findViewById(R.id.content);
            synonyms = view.findViewById(R.id.tv_synonym);
        }
    }
}
