/*
 * Stand-in for com.google.mlkit.vision.text.Text (ML Kit), which no registry reachable here
 * serves: the result of the text recognition stand-in (TextRecognition). Only the recognised text.
 */
package com.google.mlkit.vision.text;

public class Text {

    private final String text;

    Text(String text) {
        this.text = text;
    }

    /** The text read, lines separated by '\n'; "" when none was found. */
    public String getText() {
        return text;
    }
}
