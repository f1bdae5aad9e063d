/*
 * Shows a list of quiz types in a RecyclerView, one card per QuizType with its name and a
 * theme-tinted icon, and opens QuizActivity when a card is tapped. onCreateViewHolder inflates
 * each row, onBindViewHolder fills it from the list by position, and the holder's click handler
 * forwards the tapped position as an intent extra. The adapter keeps the List and Context it was
 * given and reads the list on every bind and count, so changes to that list show only after the
 * adapter is notified.
 */
package com.pelravo.android.quiz.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.android.R;
import com.pelravo.android.quiz.QuizActivity;
import com.pelravo.android.quiz.model.QuizType;
import com.pelravo.android.util.AdUiHelper;

import java.util.List;

public class QuizTypeAdapter extends RecyclerView.Adapter<QuizTypeAdapter.QuizTypeViewHolder> {

    /**
     * Stored by reference from the constructor; getItemCount and onBindViewHolder both read it
     * directly.
     */
    private List<QuizType> quizTypes;
    private Context context;

    public class QuizTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView icon;
        private TextView title;
        private CardView cardView;

        public QuizTypeViewHolder(View v) {
            super(v);
            initViews(v);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition() is called at click time, not bind time, so the position sent
            // stays right after items move.
            startQuizActivity(getAdapterPosition());
        }

        private void initViews(View v) {
            cardView = v.findViewById(R.id.quiz_ll);
            icon = v.findViewById(R.id.quiz_type_icon);
            title = v.findViewById(R.id.quiz_type_tv);
            cardView.setOnClickListener(this);
        }

        /**
         * The position can be RecyclerView.NO_POSITION (-1) if the holder no longer has an adapter
         * position; it is passed on unchanged under the "fragmentpoistion" key.
         */
        private void startQuizActivity(int position) {
            // FLAG_ACTIVITY_NEW_TASK lets the start succeed when the given context is not an
            // Activity, such as an application context.
            Intent i = new Intent(context, QuizActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("fragmentpoistion", position);
            context.startActivity(i);
        }
    }

    public QuizTypeAdapter(Context context, List<QuizType> quizTypes) {
        this.context = context;
        this.quizTypes = quizTypes;
    }

    @Override
    public QuizTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.quiz_type_rv_item, parent, false);
        return new QuizTypeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(QuizTypeViewHolder holder, int position) {
        holder.title.setText(quizTypes.get(position).getName());
        // SRC_IN keeps the icon's shape but replaces its colours with the theme's secondary
        // colour; the filter is set on every bind, so a recycled holder never keeps an older tint.
        holder.icon.setColorFilter(AdUiHelper.resolveThemeAttr(context.getTheme(), R.attr.secondary).data, PorterDuff.Mode.SRC_IN);
        holder.icon.setImageDrawable(context.getResources().getDrawable(quizTypes.get(position).getIconRes()));
    }

    @Override
    public int getItemCount() {
        return quizTypes.size();
    }
}
