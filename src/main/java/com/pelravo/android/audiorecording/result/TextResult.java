/*
 * Carries one text message, set by the constructor and read through getText.
 */
package com.pelravo.android.audiorecording.result;

public class TextResult {

    public TextResult(boolean success,  String message) {
        this.text = message;
    }

    private String text;


    public String getText() {
        return text;
    }
}
