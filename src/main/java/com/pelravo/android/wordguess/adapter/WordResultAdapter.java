/*
 * Lists the words from a finished round, one numbered row each with the word's definition. Each
 * row's divider is green for a correct answer and red for a wrong one. An arrow in each row passes
 * its word to CommonUtils.searchWord. The adapter keeps the caller's results list and resolves
 * both colors once, in the constructor.
 */
package com.pelravo.android.wordguess.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.android.R;
import com.pelravo.android.util.CommonUtils;
import com.pelravo.android.wordguess.model.WordGuessSendResult;

import java.util.List;

public class WordResultAdapter extends RecyclerView.Adapter<WordResultAdapter.ResultViewHolder> {
    private List<WordGuessSendResult> results;
    private Context context;
    private int correctColor, wrongColor;

    public WordResultAdapter(Context context, List<WordGuessSendResult> results) {
        this.context = context;
        this.results = results;
        correctColor = context.getResources().getColor(R.color.green);
        wrongColor = context.getResources().getColor(R.color.red);
    }

    @Override
    public ResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.word_guess_result_rv_item, parent, false);
        return new ResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ResultViewHolder holder, int position) {
        bindResult(holder, position);
    }

    private void bindResult(ResultViewHolder holder, int position) {
        WordGuessSendResult result = results.get(position);
        // Numbers start at 1, so position 0 shows "1.".
        holder.numberView.setText(String.format("%s.", position + 1));
        holder.wordView.setText(result.getWord());
        holder.definitionView.setText(result.getDefinition());
        holder.divider.setBackgroundColor(result.isCorrectAns() ? correctColor : wrongColor);
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    public class ResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView numberView;
        private TextView wordView;
        private TextView definitionView;
        private View divider;
        private ImageView nextButton;

        /**
         * The click listener is attached once, when the holder is created. onClick reads the row's
         * current position, so a recycled holder still acts on the word it now shows.
         */
        public ResultViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
            setListeners();
        }

        private void setListeners() {
            nextButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.iv_next_arrow) {
                // getAdapterPosition gives the position at click time rather than at bind time;
                // the "link" argument is passed through unchanged.
                CommonUtils.searchWord(context, results.get(getAdapterPosition()).getWord(), "link");
            }
        }

        /**
         * Every id must exist in word_guess_result_rv_item. A missing id leaves its field null,
         * and setListeners or bindResult then throws.
         */
        private void bindViews(View itemView) {
            numberView = itemView.findViewById(R.id.number);
            wordView = itemView.findViewById(R.id.word);
            definitionView = itemView.findViewById(R.id.definition);
            nextButton = itemView.findViewById(R.id.iv_next_arrow);
            divider = itemView.findViewById(R.id.view_one);
        }
    }
}
