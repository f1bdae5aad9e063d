/*
 * Text view whose color comes from the inverse caption theme attribute and whose size comes from a
 * stored preference, both applied once in the constructor.
 */
package com.pelravo.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.pelravo.android.R;
import com.pelravo.android.util.LocaleUtils;
import com.pelravo.android.util.AdUiHelper;

public class CaptionTextViewInverse14 extends AppCompatTextView {
    public CaptionTextViewInverse14(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTextColor(context);
        applyTextSize(context);
    }

    private void applyTextColor(Context context) {
        TypedValue typedValue = AdUiHelper.resolveThemeAttr(context.getTheme(), R.attr.caption_text_inverse_14);
        setTextColor(typedValue.data);
    }

    /**
     * Uses the same key as CaptionTextView14, so one stored value sizes both views. The value, or
     * the dimension fallback, is treated as pixels and divided by scaledDensity: 28 px at
     * scaledDensity 2 sets 14 sp, which renders as 28 px again.
     */
    protected void applyTextSize(Context context) {
        LocaleUtils prefs = LocaleUtils.getInstance(context);
        float textSize = prefs.getFloat("TEXT_SIZE_14sp", getResources().getDimension(R.dimen.caption_text_size_14));
        float textSizeScaled = getResources().getDisplayMetrics().scaledDensity;
        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize / textSizeScaled);
    }
}
