package com.pelravo.android;

/**
 * Implemented by the fragment or activity that opened a dialog fragment, to hear when it closes.
 */
public interface DialogCallback {

    /**
     * @param tag     the TAG of the dialog that closed
     * @param changed whether the dialog may have changed something the caller shows
     */
    void onDialogDismissed(String tag, boolean changed);
}
