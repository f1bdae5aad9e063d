package com.pelravo.android.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * The typeface for Indic (Devanagari) text, and titles set in it.
 */
public final class FontUtils {

    private static Typeface indicTypeface;

    private FontUtils() {
    }

    /**
     * The Indic typeface: the system sans-serif family, whose fallback chain carries the Noto
     * Devanagari glyphs. Built once.
     */
    public static synchronized Typeface getTypeface(Context context) {
        if (indicTypeface == null) {
            // Typeface.create needs no context for a system family; the field keeps one shared
            // instance for all spans.
            indicTypeface = Typeface.create("sans-serif", Typeface.NORMAL);
        }
        return indicTypeface;
    }

    /** The text with the Indic typeface applied to the whole of it. */
    public static CharSequence withFont(Context context, String text) {
        if (text == null) {
            // Null gives an empty string, so callers can pass the result straight to setText.
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new TypefaceSpan(getTypeface(context)), 0, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /** Sets a Typeface object (android.text.style.TypefaceSpan takes one only from API 28). */
    private static final class TypefaceSpan extends MetricAffectingSpan {
        private final Typeface typeface;

        TypefaceSpan(Typeface typeface) {
            this.typeface = typeface;
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            paint.setTypeface(typeface);
        }

        /**
         * The typeface is applied for measuring as well as drawing, so widths and line breaks
         * match the drawn glyphs.
         */
        @Override
        public void updateMeasureState(TextPaint paint) {
            paint.setTypeface(typeface);
        }
    }
}
