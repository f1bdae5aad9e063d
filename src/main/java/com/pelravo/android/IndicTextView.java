package com.pelravo.android;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.pelravo.android.util.FontUtils;

/**
 * A TextView for Indic (Devanagari) text, set in the app's Indic typeface.
 */
public class IndicTextView extends AppCompatTextView {

    public IndicTextView(Context context) {
        super(context);
        setTypeface(FontUtils.getTypeface(context));
    }

    public IndicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(FontUtils.getTypeface(context));
    }
}
