/*
 * Stand-in for com.google.firebase.ml.vision.common.FirebaseVisionImage (Firebase ML Vision),
 * which no registry reachable here serves: the image handed to the text recognition stand-in
 * (FirebaseVision). Only what the app calls: an upright image made from a bitmap.
 */
package com.google.firebase.ml.vision.common;

import android.graphics.Bitmap;

public class FirebaseVisionImage {

    private final Bitmap bitmap;

    private FirebaseVisionImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static FirebaseVisionImage fromBitmap(Bitmap bitmap) {
        if (bitmap == null) throw new NullPointerException("bitmap");
        return new FirebaseVisionImage(bitmap);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
