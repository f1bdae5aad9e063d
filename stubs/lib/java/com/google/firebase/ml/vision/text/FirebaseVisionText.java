/*
 * Stand-in for com.google.firebase.ml.vision.text.FirebaseVisionText (Firebase ML Vision), which
 * no registry reachable here serves: the recognised text (see FirebaseVision).
 */
package com.google.firebase.ml.vision.text;

public class FirebaseVisionText {

    private final String text;

    public FirebaseVisionText(String text) {
        this.text = text;
    }

    /** The text read, lines separated by '\n'; "" when none was found. */
    public String getText() {
        return text;
    }
}
