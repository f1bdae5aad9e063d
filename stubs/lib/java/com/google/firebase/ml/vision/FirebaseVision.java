/*
 * Stand-in for com.google.firebase.ml.vision.FirebaseVision (Firebase ML Vision), which no
 * registry reachable here serves. Only the on-device text recogniser, whose stand-in reads text in
 * a known 5x7 block font (stubocr.BlockFont); no Firebase project is needed.
 */
package com.google.firebase.ml.vision;

import com.google.firebase.ml.vision.text.FirebaseVisionTextRecognizer;

public class FirebaseVision {

    private static final FirebaseVision INSTANCE = new FirebaseVision();

    private FirebaseVision() {
    }

    public static FirebaseVision getInstance() {
        return INSTANCE;
    }

    public FirebaseVisionTextRecognizer getOnDeviceTextRecognizer() {
        return new FirebaseVisionTextRecognizer();
    }
}
