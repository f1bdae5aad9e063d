/*
 * Lists selectable languages, each row showing a coloured flavour badge, the language name and a
 * check mark on the selected one. The selection is read once from shared preferences when the
 * adapter is built. A tap on a language name hands that row's flavour to the callback, and the
 * adapter itself never writes the preference.
 */
package com.pelravo.android.search.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.android.R;
import com.pelravo.android.Callback2;
import com.pelravo.android.search.item.LanguageEntry;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {
    private List<LanguageEntry> languages;
    private Callback2<String> listener;
    private String selectedLanguage;


    public LanguageAdapter(Context context, List<LanguageEntry> languages, Callback2<String> listener) {
        this.languages = languages;
        SharedPreferences sharedPreferences = context.getSharedPreferences("pelravo_cfg", Context.MODE_PRIVATE);
        // Falls back to "hi" when no choice is stored. Later changes to the preference are not
        // seen by this adapter instance.
        selectedLanguage = sharedPreferences.getString("whichLanguage", "hi");
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull LanguageViewHolder holder, int position) {
        final LanguageEntry language = languages.get(position);
        holder.flavourView.setText(language.getFlavour());
        holder.languageView.setText(language.getLanguageName());
        // The badge background must be a GradientDrawable for this cast to succeed. Its fill comes
        // from the entry's colour string, and Color.parseColor throws IllegalArgumentException
        // when that string cannot be parsed.
        GradientDrawable gradientDrawable = (GradientDrawable) holder.flavourView.getBackground();
        gradientDrawable.setColor(Color.parseColor(language.getColor()));
        // Both branches set visibility because a recycled holder may still show the check from an
        // earlier row.
        if (language.getFlavour().equals(selectedLanguage)) {
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            holder.checkView.setVisibility(View.GONE);
        }
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.language_rv_item, parent, false);
        return new LanguageViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView flavourView;
        private TextView languageView;
        private ImageView checkView;

        public LanguageViewHolder(View itemView) {
            super(itemView);

            flavourView = itemView.findViewById(R.id.flavour);
            languageView = itemView.findViewById(R.id.language);
            checkView = itemView.findViewById(R.id.check);

            // Only the language name view is clickable, not the badge or the whole row.
            languageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            listener.accept(languages.get(getAdapterPosition()).getFlavour());
        }
    }
}
