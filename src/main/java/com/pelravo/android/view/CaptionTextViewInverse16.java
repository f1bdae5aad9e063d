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

public class CaptionTextViewInverse16 extends AppCompatTextView {
    public CaptionTextViewInverse16(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTextColor(context);
        applyTextSize(context);
    }

    private void applyTextColor(Context context) {
        TypedValue typedValue = AdUiHelper.resolveThemeAttr(context.getTheme(), R.attr.caption_text_inverse_16);
        setTextColor(typedValue.data);
    }

    /**
     * Uses the same key as CaptionTextView16, so one stored value sizes both views. The value, or
     * the dimension fallback, is treated as pixels and divided by scaledDensity: 32 px at
     * scaledDensity 2 sets 16 sp, which renders as 32 px again.
     */
    protected void applyTextSize(Context context) {
        LocaleUtils prefs = LocaleUtils.getInstance(context);
        float textSize = prefs.getFloat("TEXT_SIZE_16sp", getResources().getDimension(R.dimen.caption_text_size_16));
        float textSizeScaled = getResources().getDisplayMetrics().scaledDensity;
        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize / textSizeScaled);
    }
}
