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

public class MediumTextView24 extends AppCompatTextView {
    public MediumTextView24(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTextColor(context);
        applyTextSize(context);
    }

    private void applyTextColor(Context context) {
        TypedValue typedValue = AdUiHelper.resolveThemeAttr(context.getTheme(), R.attr.medium_text_24);
        setTextColor(typedValue.data);
    }

    /**
     * Private here, so no subclass can change the sizing. The stored value, or the dimension
     * fallback, is treated as pixels, and dividing by scaledDensity gives sp that setTextSize maps
     * back to the same pixels: 72 px at scaledDensity 3 sets 24 sp.
     */
    private void applyTextSize(Context context) {
        LocaleUtils prefs = LocaleUtils.getInstance(context);
        float textSize = prefs.getFloat("TEXT_SIZE_24sp", getResources().getDimension(R.dimen.medium_text_size_24));
        float textSizeScaled = getResources().getDisplayMetrics().scaledDensity;
        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize / textSizeScaled);
    }
}
