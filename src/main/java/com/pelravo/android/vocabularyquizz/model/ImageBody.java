package com.pelravo.android.vocabularyquizz.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Request body reporting a wrong or unsuitable quiz picture: the question id and its picture URL.
 */
@Keep
public class ImageBody implements Serializable {

    private String id;
    private String url;

    /**
     * Built from the current question's id and the picture URL that is reported.
     */
    public ImageBody(String id, String url) {
        this.id = id;
        this.url = url;
    }
}
