/*
 * Text view whose color comes from a theme attribute and whose size comes from a stored
 * preference. Both constructors apply the same styling, so views built in code and views inflated
 * from layouts look alike.
 */
package com.pelravo.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.pelravo.android.R;
import com.pelravo.android.util.LocaleUtils;
import com.pelravo.android.util.AdUiHelper;

public class MediumTextView22 extends AppCompatTextView {
    /**
     * Single-argument form for creating the view in code, where no XML attributes exist.
     */
    public MediumTextView22(Context context) {
        super(context);
        applyTextColor(context);
        applyTextSize(context);
    }

    private void applyTextColor(Context context) {
        TypedValue typedValue = AdUiHelper.resolveThemeAttr(context.getTheme(), R.attr.medium_text_22);
        setTextColor(typedValue.data);
    }

    /**
     * The stored value, or the dimension fallback, is treated as pixels and divided by
     * scaledDensity, so setTextSize in sp renders those same pixels: 66 px at scaledDensity 3 sets
     * 22 sp.
     */
    private void applyTextSize(Context context) {
        LocaleUtils prefs = LocaleUtils.getInstance(context);
        float textSize = prefs.getFloat("TEXT_SIZE_22sp", getResources().getDimension(R.dimen.medium_text_size_22));
        float textSizeScaled = getResources().getDisplayMetrics().scaledDensity;
        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize / textSizeScaled);
    }

    public MediumTextView22(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTextColor(context);
        applyTextSize(context);
    }
}
