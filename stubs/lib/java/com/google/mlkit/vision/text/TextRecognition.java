/*
 * Stand-in for com.google.mlkit.vision.text.TextRecognition (ML Kit on-device text recognition),
 * which no registry reachable here serves. Its recogniser really reads the image's pixels, but
 * only text drawn in the stand-in's known 5x7 block font (stubocr.BlockFont: what it can read is
 * described there; tests draw their images with BlockFont.render). The reading is done at once;
 * the returned Task is complete and calls its listeners on the main thread, as ML Kit's do.
 * Bitmaps need real pixels: Robolectric tests use @GraphicsMode(NATIVE) when images go through
 * files (compress/decode), plain setPixels/getPixels work in either mode.
 */
package com.google.mlkit.vision.text;

import com.google.android.gms.tasks.Tasks;

import stubocr.BlockFont;

public final class TextRecognition {

    private TextRecognition() {
    }

    public static TextRecognizer getClient() {
        return image -> {
            try {
                return Tasks.forResult(new Text(BlockFont.read(image.getBitmapInternal(), image.getRotationDegrees())));
            } catch (RuntimeException e) {
                return Tasks.forException(e);
            }
        };
    }
}
