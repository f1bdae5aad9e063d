/*
 * Extends the answer record with the question's own data: the word, an image id and URL, a word
 * level and the candidate options. One object can therefore travel from the question set to the
 * submitted answer. Gson fills the question fields by key from JSON, but the constructor sets only
 * the inherited answer fields. Objects built by hand keep null question fields and a zero level
 * until the setters run.
 */
package com.pelravo.android.pictureguess.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@Keep
public class PictureQuestion extends PictureGuessSendResult implements Serializable {
    @SerializedName("wnid")
    private String wnid;
    @SerializedName("image_id")
    private String imageId;
    @SerializedName("word")
    private String word;
    @SerializedName("url")
    private String url;
    @SerializedName("w_lvl")
    private int wordLvl;
    /**
     * Plain strings, so the correct choice is not marked here, unlike in PictureGuessOption.
     */
    @SerializedName("options")
    private List<String> options;

    public PictureQuestion(String userInput, long timestamp, int timeTaken, boolean isCorrectAns) {
        super(userInput, timestamp, timeTaken, isCorrectAns);
    }

    public String getImageId() {
        return imageId;
    }

    public List<String> getOptions() {
        return options;
    }

    public String getUrl() {
        return url;
    }

    public String getWnid() {
        return wnid;
    }

    public String getWord() {
        return word;
    }

    public int getWordLvl() {
        return wordLvl;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWnid(String wnid) {
        this.wnid = wnid;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setWordLvl(int wordLvl) {
        this.wordLvl = wordLvl;
    }
}
