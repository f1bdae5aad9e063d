/*
 * Collects text pieces, each with its own character styles, and joins them into one styled
 * SpannableStringBuilder. append records each piece and adds its plain text to a running
 * StringBuilder, which toString returns. build turns each recorded piece into a SpannableString
 * and concatenates them in the order they were added. The styles cover each piece except a
 * trailing separator, so helpers that add a space or comma after a word keep the tap area and
 * colour on the word alone.
 */
package com.pelravo.android.capturetotranslate;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.List;

public class SpannedTextBuilder {

    private StringBuilder text = new StringBuilder();
    private List<StyledSegment> segments = new ArrayList<>();

    /**
     * With no styles, the piece is recorded with an empty style list and appears as plain text in
     * build.
     */
    public void append(String text, CharacterStyle... styles) {
        if (styles != null && styles.length > 0) {
            segments.add(new StyledSegment(text, this.text.length(), styles));
        } else {
            segments.add(new StyledSegment(text, this.text.length()));
        }
        this.text.append(text);
    }

    public void appendColored(String string, Context context, int color) {
        append(string, new ForegroundColorSpan(color));
    }

    public void appendWord(String string, Context context, int color) {
        // Words longer than four characters are underlined: "hello" is, "cat" is not.
        if (string.length() > 4) {
            append(string.concat(" "), new WordClickSpan(string, true), new ForegroundColorSpan(color));
        } else {
            append(string.concat(" "), new WordClickSpan(string, false), new ForegroundColorSpan(color));
        }
    }

    @Override
    public String toString() {
        return text.toString();
    }

    public void appendWordInList(String string, Context context, int color) {
        // The leading space is styled together with the word, but the trailing comma is not.
        append(" " + string + ",", new WordClickSpan(string, false), new ForegroundColorSpan(color));
    }

    public SpannableStringBuilder build() {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        for (StyledSegment segment : segments) {
            spannable.append(segment.toSpannable());
        }
        return spannable;
    }

    private class StyledSegment {
        private final CharacterStyle[] styles;
        private final String text;

        private StyledSegment(final String text, final int start, CharacterStyle... styles) {
            this.styles = styles;
            this.text = text;
        }

        public SpannableString toSpannable() {
            SpannableString spannable = new SpannableString(text);

            // the last character is left unstyled when it is a separator (space, tab or comma)
            int end = text.isEmpty() || !isSeparator(text.charAt(text.length() - 1)) ? text.length() : text.length() - 1;
            for (CharacterStyle style : styles) {
                spannable.setSpan(style, 0, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            return spannable;
        }

        private boolean isSeparator(char c) {
            return Character.isWhitespace(c) || c == ',';
        }
    }
}
