/*
 * Binds WordFragment's list and error views from the inflated root and loads its two error strings
 * from resources. unbind clears the views.
 */
package com.pelravo.android.dailyword;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelravo.android.R;

public class WordFragment_ViewBinding implements Unbinder {
    private WordFragment target;

    public WordFragment_ViewBinding(WordFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or has the wrong type, and its
        // message names the field.
        target.wordList = Utils.findRequiredViewAsType(source, R.id.word_list, "field 'wordList'", RecyclerView.class);
        target.errorMessage = Utils.findRequiredViewAsType(source, R.id.error_message, "field 'errorMessage'", TextView.class);

        Context context = source.getContext();
        Resources res = context.getResources();
        target.noInternet = res.getString(R.string.no_internet_for_fetching_word);
        target.errorFindingWord = res.getString(R.string.no_word_found_error);
    }

    @Override
    public void unbind() {
        WordFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the views, so a repeated unbind hits the null check and
        // throws.
        this.target = null;

        // Only view references are released; the two strings stay on the fragment.
        target.wordList = null;
        target.errorMessage = null;
    }
}
