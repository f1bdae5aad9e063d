package com.pelravo.android.spellbee.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the spelling bee's word set, with the same keys as WordGuessResponse.
 */
@Keep
public class SpellBeeResponse {

    /**
     * Gson leaves a missing key at the field's default, so absent numbers read as 0 and absent
     * strings as null.
     */
    @SerializedName("lvl")
    private int level;

    @SerializedName("ques_gen_time")
    private int questionGenerationTime;

    /**
     * Null when ques_set is missing from the JSON; check before iterating.
     */
    @SerializedName("ques_set")
    private List<SpellbeeQuestion> questionSet;

    @SerializedName("tid")
    private long timeId;

    @SerializedName("uid")
    private long uid;

    @SerializedName("auth")
    private String auth;

    @SerializedName("msg")
    private String message;

    @SerializedName("lvl_exhausted")
    private boolean isLevelListExhausted;

    public int getLevel() {
        return level;
    }

    public int getQuestionGenerationTime() {
        return questionGenerationTime;
    }

    public List<SpellbeeQuestion> getQuestionSet() {
        return questionSet;
    }

    public long getTimeId() {
        return timeId;
    }

    public long getUid() {
        return uid;
    }

    public String getMessage() {
        return message;
    }
}
