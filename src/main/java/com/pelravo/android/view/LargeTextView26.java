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

public class LargeTextView26 extends AppCompatTextView {
    public LargeTextView26(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTextColor(context);
        applyTextSize(context);
    }

    private void applyTextColor(Context context) {
        TypedValue typedValue = AdUiHelper.resolveThemeAttr(context.getTheme(), R.attr.large_text_26);
        setTextColor(typedValue.data);
    }

    /**
     * Private here, so no subclass can change the sizing. The stored value, or the dimension
     * fallback, is treated as pixels, and dividing by scaledDensity gives sp that setTextSize maps
     * back to the same pixels: 78 px at scaledDensity 3 sets 26 sp.
     */
    private void applyTextSize(Context context) {
        LocaleUtils prefs = LocaleUtils.getInstance(context);
        float textSize = prefs.getFloat("TEXT_SIZE_26sp", getResources().getDimension(R.dimen.large_text_size_26));
        float textSizeScaled = getResources().getDisplayMetrics().scaledDensity;
        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize / textSizeScaled);
    }
}
