/*
 * RecyclerView adapter that shows one DailyWord per row: the date, a word card, and English and
 * Indic example lines. It tries a banner ad on the second row. The label strings are filled by
 * ButterKnife binding in onCreateViewHolder, so they stay null until the first holder is created.
 * A loaded ad reveals a remove-ads button that adds the purchase screen over content_frame.
 */
package com.pelravo.android.dailyword;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.pelravo.android.R;
import com.pelravo.android.dailyword.model.DailyWord;
import com.pelravo.android.fragments.InAppPurchaseFragment;
import com.pelravo.android.util.AdUiHelper;
import com.pelravo.android.util.AppPreferences;

import java.util.List;

public class WordViewAdapter extends RecyclerView.Adapter<WordViewAdapter.WordViewHolder> {

    private List<DailyWord> items;
    private WordFragment fragment;
    private Context context;
    String dashString;
    String dashIndicString;
    String exampleEnglishString;
    String exampleIndicString;

    public WordViewAdapter(WordFragment fragment, List<DailyWord> items) {
        this.items = items;
        this.fragment = fragment;
        // The context comes from the fragment, so the adapter should be built while the fragment
        // is attached.
        this.context = fragment.getContext();
        AppPreferences.getInstance(this.context);
    }


    @Override
    public void onBindViewHolder(final WordViewHolder holder, int position) {
        // Keeps the bound word on the holder, since holders are reused for other positions.
        holder.item = items.get(position);
        holder.dateText.setText(holder.item.getDate());
        holder.wordCard.setWord(holder.item.getWord());
        holder.wordCard.setMeaning(holder.item.getMeaning());

        // The English line is always shown. It is the label, the dash, then every example joined
        // with no separator; with label "Ex", dash "-" and examples "run" and "walk" it reads "Ex
        // - runwalk".
        StringBuilder english_example_text = new StringBuilder(exampleEnglishString + " " + dashString + " ");
        List<String> english_examples = holder.item.getEnglishExamples();
        for (String example : english_examples) {
            english_example_text.append(example);
        }

        holder.englishExample.setText(english_example_text.toString());

        StringBuilder indic_example_text = new StringBuilder();
        List<String> indic_examples = holder.item.getIndicExamples();
        // Indic examples are joined the same way, with no separator.
        for (String example : indic_examples) {
            indic_example_text.append(example);
        }

        // The Indic line is set only when there is example text; otherwise it is cleared.
        if (!TextUtils.isEmpty(indic_example_text.toString())) {
            holder.indicExample.setText(String.format("%s %s %s",
                    exampleIndicString, dashIndicString, indic_example_text.toString()));


        } else {
            holder.indicExample.setText("");
        }
        // Runs on every bind, but only the second position does anything.
        loadAds(holder, position);
    }

    // A banner ad is shown only in the second item
    private void loadAds(WordViewHolder holder, int position) {
        // Position 1 is the second row. The ad layout is shown only when the load callback reports
        // success.
        if (position == 1) {
            AdUiHelper.loadBannerAd(
                    fragment.getActivity(),
                    holder.adsContainer,
                    false,
                    loaded -> {
                        if (loaded) {
                            holder.adsLayout.setVisibility(View.VISIBLE);
                            // The remove-ads listener is attached only after an ad has loaded.
                            setupRemoveAds(holder);
                        }
                    }
            );
        }
    }

    @Override
    public WordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_word, parent, false);

        // Binds this adapter rather than the holder: it fills the four label strings from the
        // row's context on every new holder.
        ButterKnife.bind(this, view);

        return new WordViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Depends on the list passed in being non-null; WordFragment passes the repository's list.
        return items.size();
    }


    /**
     * Looks up each row's subviews once at creation so binding does not search the view tree
     * again.
     */
    public class WordViewHolder extends RecyclerView.ViewHolder {
        final TextView dateText;
        final TextView englishExample;
        final TextView indicExample;
        final WordCard wordCard;

        final TextView removeAdsButton;
        private FrameLayout adsContainer;
        private LinearLayout adsLayout;

        DailyWord item;

        WordViewHolder(View view) {
            super(view);
            dateText = view.findViewById(R.id.date_text);
            wordCard = view.findViewById(R.id.word_card);
            englishExample = view.findViewById(R.id.english_example);
            indicExample = view.findViewById(R.id.indic_example);
            adsContainer = view.findViewById(R.id.ads_container);
            adsLayout = view.findViewById(R.id.ads_ll);
            removeAdsButton = view.findViewById(R.id.remove_ads);
        }


    }


    private void setupRemoveAds(WordViewHolder holder) {
        holder.removeAdsButton.setOnClickListener(
                removeAdsView -> fragment.getActivity().getSupportFragmentManager().beginTransaction().add(
                        R.id.content_frame,
                        InAppPurchaseFragment.newInstance()
                ).commit()
        );
    }
}
