/*
 * A text box that switches between a selected and an unselected look and keeps that state in its
 * own flag. The parent constructor applies its theme color and stored size first;
 * setBackground(false) then replaces the color, so each box starts unselected.
 */
package com.pelravo.android.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.res.ResourcesCompat;

import com.pelravo.android.R;

public class BoxTextView extends SmallTextView20 {

    /**
     * Kept for the resource lookups in setBackground, and assigned only after the parent
     * constructor returns.
     */
    Context context;

    private boolean selected;

    public BoxTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        applyTextColor(context);
        applyTextSize(context);
        setBackground(false);
    }

    private void applyTextColor(Context context) {
    }

    public boolean isBoxSelected() {
        return selected;
    }

    /**
     * An overload beside View's setBackground(Drawable). It records the flag that isBoxSelected
     * returns, then uses a solid drawable with white text when selected and a light drawable with
     * body text otherwise.
     */
    public void setBackground(boolean selected) {
        this.selected = selected;
        Drawable background = ResourcesCompat.getDrawable(context.getResources(), selected ?
                R.drawable.square_box_solid : R.drawable.square_box_light, context.getTheme());
        setBackgroundDrawable(background);
        setTextColor(ResourcesCompat.getColor(context.getResources(), selected ?
                R.color.white : R.color.bodyText, context.getTheme()));
    }
}
