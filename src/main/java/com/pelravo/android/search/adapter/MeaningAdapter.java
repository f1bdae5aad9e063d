/*
 * Shows translations grouped by part of speech, with an audio button on each translation row that
 * plays its pronunciation. Rows are built once from the result's translation groups, each
 * optionally tagged with a label. Binding runs the shared styling, then decides for each row
 * whether the button is shown and what it plays.
 */
package com.pelravo.android.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;

import com.pelravo.android.R;
import com.pelravo.android.api.model.SearchResult;
import com.pelravo.android.api.model.Translation;
import com.pelravo.android.api.model.TranslationResult;
import com.pelravo.android.search.SearchResultFragment;
import com.pelravo.android.search.SearchViewHolder;
import com.pelravo.android.search.item.ResultItem;
import com.pelravo.android.search.item.TranslationItem;
import com.pelravo.android.util.AdUiHelper;
import com.pelravo.android.util.PronunciationPlayer;
import com.pelravo.android.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MeaningAdapter extends BaseResultAdapter<MeaningAdapter.MeaningViewHolder> {
    public MeaningAdapter(Context context, SearchResult result,
                          SearchResultFragment.SearchListener listener,
                          String query, boolean showTags) {
        super(context, result, listener, query, showTags);
    }

    @Override
    public List<ResultItem> buildItems(SearchResult searchResult) {
        ArrayList<TranslationResult> translations = searchResult.getT();
        List<ResultItem> result = new ArrayList<>();
        if (translations != null && translations.size() > 0) {
            for (TranslationResult r : translations) {
                String pos = r.getPos();
                // A blank part of speech is grouped under the label "others".
                if (StringUtils.isBlank(pos)) pos = "others";
                result.add(new ResultItem(2, pos));

                // A group with a null translation list adds only its part-of-speech row.
                if (r.getTr() != null) {
                    for (Translation t : r.getTr()) {
                        String translation = t.toString();
                        // Reads showTags, which the five-argument base constructor assigns before
                        // it calls buildItems. With a label, text "X" and label "formal" become
                        // "X", a tab, then "[formal]".
                        if (showTags && !TextUtils.isEmpty(t.getTl())) {
                            translation = translation + "\t[" + t.getTl() + "]";
                        }

                        // The subtitle is the translation's getTr() value: the base binding
                        // searches it on tap, and the audio button passes it to the player. The id
                        // decides whether audio is offered.
                        result.add(new TranslationItem(1, translation, t.getTr(), t.getId()));
                    }
                }
            }
        } else {
            result.add(new ResultItem(0, "No Match Found"));
        }
        return result;
    }

    @Override
    public MeaningViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_meaning, parent, false);
        return new MeaningViewHolder(view);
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
    public void onBindViewHolder(@NonNull MeaningViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ResultItem item = holder.suggestion;
        final AppCompatImageButton audio = holder.audioButton;
        // The default icon is reset on every bind because a tap swaps in the pressed icon and
        // holders are recycled.
        AdUiHelper.setIconWithTint(audio,getContext(), R.drawable.ic_audio_default,AdUiHelper.resolveThemeAttr(getContext().getTheme(), R.attr.bodyText).data);


        if(item.getType() == 0 || item.getType() == 2){
            audio.setVisibility(View.GONE);
        } else {
            // Only type-1 rows reach here, and buildItems creates those only as TranslationItem,
            // so the cast holds.
            final String translationId = ((TranslationItem) item).getTranslationId();
            // These are substring checks, so an id containing any of these sequences anywhere gets
            // no audio button.
            if(translationId.contains("ml") || translationId.contains("pa") || translationId.contains("kok")){
                audio.setVisibility(View.GONE);
            } else {
                audio.setVisibility(View.VISIBLE);
                final ResultItem finalItem = item;
                audio.setOnClickListener( view -> {
                    // Shows the pressed icon before playback is requested; the button itself is
                    // also handed to the player.
                    AdUiHelper.setIconWithTint(audio,audio.getContext(), R.drawable.ic_audio_pressed,AdUiHelper.resolveThemeAttr(getContext().getTheme(), R.attr.bodyText).data);
                    Context context = audio.getContext();
                    PronunciationPlayer.playSpeech(context, translationId, finalItem.getSubtitle() , audio);
                });
            }
        }

    }

    public class MeaningViewHolder extends SearchViewHolder {
        public final AppCompatImageButton audioButton;


        public MeaningViewHolder(View view) {
            super(view);
            audioButton = view.findViewById(R.id.audioButton);
        }



    }
}
