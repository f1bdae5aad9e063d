package com.pelravo.android.polygon.answer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.android.R;

import java.util.List;

/**
 * The words found in the polygon game, one cell each. The list is held by reference: the game
 * screen adds to it and then notifies the adapter.
 */
public class PolygonAnswerAdapter extends RecyclerView.Adapter<PolygonAnswerAdapter.AnswerViewHolder> {
    /**
     * The caller's own list, not a copy. Rows follow its contents once the adapter is notified.
     */
    private List<String> words;

    public PolygonAnswerAdapter(List<String> words) {
        this.words = words;
    }

    @NonNull
    @Override
    public AnswerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself. The parent is
        // passed only so the layout's params apply.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.polygon_answer_item, parent, false);
        return new AnswerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull AnswerViewHolder holder, int position) {
        holder.wordView.setText(words.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never asked to read it.
        return words == null ? 0 : words.size();
    }

    public class AnswerViewHolder extends RecyclerView.ViewHolder {
        private TextView wordView;

        public AnswerViewHolder(View itemView) {
            super(itemView);
            wordView = itemView.findViewById(R.id.polygon_answer_tv);
        }
    }
}
