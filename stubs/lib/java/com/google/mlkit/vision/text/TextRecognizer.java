/*
 * Stand-in for com.google.mlkit.vision.text.TextRecognizer (ML Kit), which no registry reachable
 * here serves. See TextRecognition for what the stand-in can read.
 */
package com.google.mlkit.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

public interface TextRecognizer {

    /** Reads the image's text; listeners added to the task run on the main thread. */
    Task<Text> process(InputImage image);
}
