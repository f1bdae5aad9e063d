/*
 * RecyclerView adapter listing answered picture questions. Each row loads the picture with Glide,
 * shows the word, and styles the user's answer by outcome. The three colors are resolved once in
 * the constructor and reused on every bind. bindItem picks one of three styles: correct, wrong or
 * not answered.
 */
package com.pelravo.android.pictureguess.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.android.GlideApp;
import com.pelravo.android.R;
import com.pelravo.android.pictureguess.model.PictureQuestion;
import com.pelravo.android.util.AdUiHelper;

import java.util.List;

public class PictureResultAdapter extends RecyclerView.Adapter<PictureResultAdapter.PictureResultViewHolder> {

    private Context context;
    private List<PictureQuestion> questions;
    private int correctColor;
    private int incorrectColor;
    private int notAnsweredColor;

    public PictureResultAdapter(Context context, List<PictureQuestion> questions) {
        this.context = context;
        this.questions = questions;
        correctColor = context.getResources().getColor(R.color.light_green);
        incorrectColor = context.getResources().getColor(R.color.light_red);
        // The not-answered color comes from the theme's secondary attribute, so it follows the
        // active theme rather than a fixed color resource.
        notAnsweredColor = AdUiHelper.resolveThemeAttr((context.getTheme()), R.attr.secondary).data;

    }

    @Override
    public void onBindViewHolder(PictureResultViewHolder holder, int position) {
        bindItem(holder, position);

    }

    @Override
    public PictureResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.picture_guess_result_rv_item,
                parent,
                false);
        return new PictureResultViewHolder(view);
    }

    private void bindItem(PictureResultViewHolder holder, int position) {
        PictureQuestion question = questions.get(position);
        GlideApp.with(context)
                .load(question.getUrl())
                .into(holder.image);
        holder.questionText.setText(question.getWord());
        // Every branch sets the paint flags, text, color and left icon, because a recycled holder
        // would otherwise keep the previous row's strike-through or icon.
        if(!question.isCorrectAns()) {
            // An empty input on a wrong answer means the question was skipped. Only a non-empty
            // wrong input is struck through and marked with a cross.
            if(!question.getUserInput().equals("")) {
                // OR adds only the strike-through bit and keeps the other flags. For example,
                // flags of 1 with the strike bit of 16 become 17.
                holder.answerText.setPaintFlags(holder.answerText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.answerText.setText(question.getUserInput());
                holder.answerText.setTextColor(incorrectColor);
                holder.answerText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cross,
                        0,
                        0,
                        0);
            } else {
                // AND with the complement clears only the strike bit, so 17 becomes 1 and the
                // other flags survive.
                holder.answerText.setPaintFlags(holder.answerText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                holder.answerText.setText(context.getString(R.string.not_answered));
                holder.answerText.setTextColor(notAnsweredColor);
                // Passing 0 for all four drawables removes any icon left from an earlier bind.
                holder.answerText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        } else {
            holder.answerText.setPaintFlags(holder.answerText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            holder.answerText.setText(question.getUserInput());
            holder.answerText.setTextColor(correctColor);
            holder.answerText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_correct,
                    0,
                    0,
                    0);
        }
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    public class PictureResultViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView questionText;
        private TextView answerText;

        public PictureResultViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            image = itemView.findViewById(R.id.iv_picture);
            questionText = itemView.findViewById(R.id.tv_question);
            answerText = itemView.findViewById(R.id.tv_ans);
        }
    }
}
