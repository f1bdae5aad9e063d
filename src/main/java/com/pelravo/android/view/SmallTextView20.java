/*
 * Text view whose color comes from a theme attribute and whose size comes from a stored
 * preference, both applied once in the constructor; BoxTextView builds on it.
 */
package com.pelravo.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.pelravo.android.R;
import com.pelravo.android.util.LocaleUtils;
import com.pelravo.android.util.AdUiHelper;

public class SmallTextView20 extends AppCompatTextView {
    public SmallTextView20(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTextColor(context);
        applyTextSize(context);
    }

    private void applyTextColor(Context context) {
        TypedValue typedValue = AdUiHelper.resolveThemeAttr(context.getTheme(), R.attr.small_text_20);
        setTextColor(typedValue.data);
    }

    /**
     * Protected, so a subclass such as BoxTextView can replace the sizing. The stored value, or
     * the dimension fallback, is treated as pixels, and dividing by scaledDensity gives sp that
     * setTextSize maps back to the same pixels: 60 px at scaledDensity 3 sets 20 sp.
     */
    protected void applyTextSize(Context context) {
        LocaleUtils prefs = LocaleUtils.getInstance(context);
        float textSize = prefs.getFloat("TEXT_SIZE_20sp", getResources().getDimension(R.dimen.small_text_size_20));
        float textSizeScaled = getResources().getDisplayMetrics().scaledDensity;
        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize / textSizeScaled);
    }
}
