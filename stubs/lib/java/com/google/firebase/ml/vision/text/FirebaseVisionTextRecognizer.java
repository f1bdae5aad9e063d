/*
 * Stand-in for com.google.firebase.ml.vision.text.FirebaseVisionTextRecognizer (Firebase ML
 * Vision), which no registry reachable here serves. It really reads the image's pixels, but only
 * text in the stand-in's 5x7 block font (stubocr.BlockFont says what it can read). The reading is
 * done at once; the returned Task is complete and calls its listeners on the main thread.
 */
package com.google.firebase.ml.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;

import stubocr.BlockFont;

public class FirebaseVisionTextRecognizer {

    /** Made by FirebaseVision.getOnDeviceTextRecognizer(). */
    public FirebaseVisionTextRecognizer() {
    }

    public Task<FirebaseVisionText> processImage(FirebaseVisionImage image) {
        try {
            return Tasks.forResult(new FirebaseVisionText(BlockFont.read(image.getBitmap())));
        } catch (RuntimeException e) {
            return Tasks.forException(e);
        }
    }
}
