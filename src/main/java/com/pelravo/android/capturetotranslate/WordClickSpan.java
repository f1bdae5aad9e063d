/*
 * A clickable span that runs the app's search for its stored word, tagged "img", passing along
 * whether the network is available.
 */
package com.pelravo.android.capturetotranslate;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.pelravo.android.util.CommonUtils;

public class WordClickSpan extends ClickableSpan {
    String word;
    private boolean underlined;

    public WordClickSpan(String word, boolean isUnderlined) {
        this.word = word;
        this.underlined = isUnderlined;
    }

    @Override
    public void onClick(View widget) {
        CommonUtils.search(widget.getContext(), word, CommonUtils.isNetworkAvailable(widget.getContext()), "img");
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Replaces the default link styling, so only the underline flag is set and the colour
        // comes from other spans.
        ds.setUnderlineText(underlined);
    }
}
