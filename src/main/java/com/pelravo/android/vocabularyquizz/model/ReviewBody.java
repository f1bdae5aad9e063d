package com.pelravo.android.vocabularyquizz.model;

import androidx.annotation.Keep;

import com.pelravo.android.audiorecording.model.AudioItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Response listing recordings to review: the base URL their files lie under (followed by each
 * item's dirname and fileName) and the recordings.
 */
@Keep
public class ReviewBody implements Serializable {

    /**
     * Set only when the reply is read from JSON; there are no setters.
     */
    private String baseurl;
    private ArrayList<AudioItem> files;

    public String getBaseurl() {
        return baseurl;
    }

    /**
     * Never null: a reply without files gives an empty list.
     */
    public ArrayList<AudioItem> getFiles() {
        if (files == null) {
            // The new list is kept in the field, so later calls return the same list and changes
            // made through it stay.
            files = new ArrayList<>();
        }
        return files;
    }
}
