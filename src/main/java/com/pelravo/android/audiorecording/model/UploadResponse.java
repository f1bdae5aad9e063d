package com.pelravo.android.audiorecording.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model for the words handed out for recording in one language.
 */
@Keep
public class UploadResponse {

    @SerializedName("files")
    private ArrayList<WordItem> files;

    /**
     * Null, not empty, when the JSON has no files key, so check for null first.
     */
    public ArrayList<WordItem> getFiles() {
        return files;
    }
}
