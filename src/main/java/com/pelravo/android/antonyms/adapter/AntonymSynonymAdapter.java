/*
 * Lists answered antonym and synonym questions as rows showing the word, the expected answer and
 * what the user entered, with a bar colored for right or wrong. The constructor resolves the three
 * colors once. onCreateViewHolder inflates a row, and the holder caches its views and the row's
 * original text colors. onBindViewHolder passes each position to bindItem, which reads the
 * question from the list held by reference and picks one of three display states. getItemCount is
 * the list's size, so the list must not shrink between a count and the binds that follow it.
 */
package com.pelravo.android.antonyms.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.android.R;
import com.pelravo.android.antonyms.model.AntSynQuestion;
import com.pelravo.android.util.AdUiHelper;

import java.util.List;

public class AntonymSynonymAdapter extends RecyclerView.Adapter<AntonymSynonymAdapter.AntonymSynonymViewHolder> {

    private Context context;
    private List<AntSynQuestion> questions;
    /**
     * Resolved once in the constructor so binds never look up resources. secondaryColor comes from
     * the theme attribute, so it follows the theme of the context passed in.
     */
    private int correctColor,wrongColor,secondaryColor;;

    public AntonymSynonymAdapter(Context context, List<AntSynQuestion> questions) {
        this.context = context;
        this.questions = questions;
        correctColor=context.getResources().getColor(R.color.green);
        wrongColor=context.getResources().getColor(R.color.red);
        // The resolved attribute's data field is used directly as a color int.
        secondaryColor= AdUiHelper.resolveThemeAttr(context.getTheme(),R.attr.secondary).data;
    }

    @Override
    public void onBindViewHolder(AntonymSynonymViewHolder holder, int position) {
        bindItem(holder,position);
    }

    @Override
    public AntonymSynonymViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false: the parent supplies layout params, and RecyclerView attaches the
        // view itself. It throws if the view already has a parent.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.antonym_synonym_rv_item, parent, false);
        return new AntonymSynonymViewHolder(inflate);
    }

    /**
     * Every branch sets the bar color and the text, strike-through and color of wrongWordView, since recycled holders keep
     * whatever the previous item left behind.
     */
    private void bindItem(AntonymSynonymViewHolder viewHolder,int position){
        AntSynQuestion question=questions.get(position);
        // Formatting with "%s" turns a null word into the text "null" rather than passing null to
        // setText.
        viewHolder.wordView.setText(String.format("%s", question.getWord()));
        viewHolder.antonymView.setText(String.format("%s",question.getAnswer()));

        // There are three states. A wrong answer with input shows that input struck through. A
        // wrong answer with empty input shows the not-answered text in the secondary color. A
        // correct answer shows the input plainly in a green row.
        if(!question.isCorrectAns()){
            viewHolder.verticalLine.setBackgroundColor(wrongColor);
            // getUserInput() must not be null here. The empty string is what marks an unanswered
            // question.
            if(!question.getUserInput().equals("")){
            // OR-ing the flag adds strike-through while keeping the other paint flags. The "& ~"
            // form in the other branches clears only that flag.
            viewHolder.wrongWordView.setPaintFlags(viewHolder.wrongWordView.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.wrongWordView.setText(question.getUserInput());
            viewHolder.wrongWordView.setTextColor(viewHolder.defaultColors);
            }else{
                viewHolder.wrongWordView.setPaintFlags(viewHolder.wrongWordView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                viewHolder.wrongWordView.setText(context.getString(R.string.not_answered));
                viewHolder.wrongWordView.setTextColor(secondaryColor);
            }
        }else {
            viewHolder.verticalLine.setBackgroundColor(correctColor);
            viewHolder.wrongWordView.setText(question.getUserInput());
            viewHolder.wrongWordView.setPaintFlags(viewHolder.wrongWordView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.wrongWordView.setTextColor(viewHolder.defaultColors);
        }
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }



    public class AntonymSynonymViewHolder extends RecyclerView.ViewHolder{

        private TextView wordView;
        private TextView antonymView;
        private TextView wrongWordView;
        private View verticalLine;
        // The row's own text colour, put back where a recycled not-answered row left the secondary one.
        private ColorStateList defaultColors;

        public AntonymSynonymViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }


        private void bindViews(View itemView){
           wordView=itemView.findViewById(R.id.word);
           antonymView=itemView.findViewById(R.id.antonym);
           wrongWordView=itemView.findViewById(R.id.wrong_word);
           verticalLine=itemView.findViewById(R.id.vertical_line);
           // Read once at creation, before any bind changes the color, so it is always the
           // layout's own color.
           defaultColors=wrongWordView.getTextColors();
        }
    }
}
