/*
 * Loads WordViewAdapter's four label strings from the resources of a given context into its
 * package-visible fields. It holds no view references, so there is nothing to release.
 */
package com.pelravo.android.dailyword;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import com.pelravo.android.R;

public class WordViewAdapter_ViewBinding implements Unbinder {

    /**
     * @deprecated Use {@link #WordViewAdapter_ViewBinding(WordViewAdapter, Context)} instead.
     */
    @Deprecated
    public WordViewAdapter_ViewBinding(WordViewAdapter target, View source) {
        // Uses the view's context to reach the same resources.
        this(target, source.getContext());
    }

    public WordViewAdapter_ViewBinding(WordViewAdapter target, Context context) {
        Resources res = context.getResources();
        target.exampleEnglishString = res.getString(R.string.example_english);
        target.exampleIndicString = res.getString(R.string.example_indic);
        target.dashString = res.getString(R.string.dash);
        target.dashIndicString = res.getString(R.string.dash_indic);
    }

    @Override
    public void unbind() {
    }
}
