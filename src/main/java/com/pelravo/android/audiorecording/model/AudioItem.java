/*
 * Holds one recording's data: audio and text identifiers, the text, directory and file name, and
 * up and down vote counts. Gson reads and writes each field under the key in its @SerializedName,
 * so JSON keys can differ from field names. @Keep stops code shrinking from removing or renaming
 * the class, and Serializable lets it pass through Java serialization.
 */
package com.pelravo.android.audiorecording.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class AudioItem implements Serializable {

    @SerializedName("audioID")
    private String audioID;

    @SerializedName("textID")
    private long textID;

    @SerializedName("text")
    private String text;

    @SerializedName("dirname")
    private String dirname;

    @SerializedName("fileName")
    private String fileName;

    /**
     * The JSON key is lowercase "upvotes" while the field is upVotes; renaming the field is
     * harmless, but changing the annotation breaks parsing of existing JSON.
     */
    @SerializedName("upvotes")
    private long upVotes;

    public long getDownVotes() {
        return downVotes;
    }

    @SerializedName("downvotes")
    private long downVotes;

    public String getAudioID() {
        return audioID;
    }

    public long getTextID() {
        return textID;
    }

    public void setAudioID(String audioID) {
        this.audioID = audioID;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setTextID(long textID) {
        this.textID = textID;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setUpVotes(long upVotes) {
        this.upVotes = upVotes;
    }

    public void setDirname(String dirname) {
        this.dirname = dirname;
    }

    public String getDirname() {
        return dirname;
    }

    public String getFileName() {
        return fileName;
    }

    public long getUpVotes() {
        return upVotes;
    }

    public void setDownVotes(long downVotes) {
        this.downVotes = downVotes;
    }

    @Override
    public String toString() {
        // Space-joined summary; vote counts are left out and null fields print as "null".
        return audioID + " " + dirname + " " + fileName + " " + text + " " + textID;
    }
}
