/*
 * Stand-in for com.google.mlkit.vision.common.InputImage (ML Kit), which no registry reachable
 * here serves: the image handed to the text recognition stand-in (TextRecognition). Only what the
 * app calls: an image made from a bitmap and the rotation that makes it upright.
 */
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;

public class InputImage {

    private final Bitmap bitmap;
    private final int rotationDegrees;

    private InputImage(Bitmap bitmap, int rotationDegrees) {
        this.bitmap = bitmap;
        this.rotationDegrees = rotationDegrees;
    }

    /**
     * An image of the bitmap, which is upright once turned clockwise by {@code rotationDegrees}
     * (0, 90, 180 or 270).
     */
    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        if (bitmap == null) throw new NullPointerException("bitmap");
        if (rotationDegrees % 90 != 0) throw new IllegalArgumentException("rotation must be 0, 90, 180 or 270");
        return new InputImage(bitmap, rotationDegrees);
    }

    public Bitmap getBitmapInternal() {
        return bitmap;
    }

    public int getRotationDegrees() {
        return rotationDegrees;
    }
}
