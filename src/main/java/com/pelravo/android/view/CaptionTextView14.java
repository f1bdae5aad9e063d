/*
 * Text view whose color comes from a theme attribute and whose size comes from a stored
 * preference, both applied once in the constructor.
 */
package com.pelravo.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.pelravo.android.R;
import com.pelravo.android.util.LocaleUtils;
import com.pelravo.android.util.AdUiHelper;

public class CaptionTextView14 extends AppCompatTextView {
    public CaptionTextView14(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTextColor(context);
        applyTextSize(context);
    }

    private void applyTextColor(Context context) {
        TypedValue typedValue = AdUiHelper.resolveThemeAttr(context.getTheme(), R.attr.caption_text_14);
        setTextColor(typedValue.data);
    }

    /**
     * The stored value, or the dimension resource when nothing is stored, is treated as pixels.
     * Dividing by scaledDensity turns it into sp, and setTextSize turns that back into the same
     * pixels, so 42 px at scaledDensity 3 sets 14 sp. CaptionTextViewInverse14 uses the same key.
     */
    protected void applyTextSize(Context context) {
        LocaleUtils prefs = LocaleUtils.getInstance(context);
        float textSize = prefs.getFloat("TEXT_SIZE_14sp", getResources().getDimension(R.dimen.caption_text_size_14));
        float textSizeScaled = getResources().getDisplayMetrics().scaledDensity;
        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize / textSizeScaled);
    }
}
