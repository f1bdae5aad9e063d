/*
 * Identifies one image together with tid and uid values, written by Gson as image_id, tid and uid.
 * The tid and uid keys match those read in PictureGuessResponse, so values from a response can be
 * passed straight in.
 */
package com.pelravo.android.pictureguess.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ReportImage {
    @SerializedName("image_id")
    private String imageId;
    @SerializedName("tid")
    private long tid;
    @SerializedName("uid")
    private long uid;

    public ReportImage(String imageId, long tid, long uid) {
        this.imageId = imageId;
        this.tid = tid;
        this.uid = uid;
    }

    public String getImageId() {
        return imageId;
    }

    public long getTid() {
        return tid;
    }

    public long getUid() {
        return uid;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
