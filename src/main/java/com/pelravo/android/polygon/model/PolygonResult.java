package com.pelravo.android.polygon.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.pelravo.android.quiz.model.QuizSendResult;

import java.util.List;

/**
 * Gson request body for a finished polygon game: the found words, the puzzle's letters sorted,
 * and the send time in epoch seconds, besides the common score fields.
 */
@Keep
public class PolygonResult extends QuizSendResult {

    @SerializedName("answers")
    private List<PolygonAnswer> answers;

    /**
     * One sorted string of the letters, under the same key the question uses for its list.
     */
    @SerializedName("chars")
    private String polygonChars;

    @SerializedName("ts")
    private long timestamp;

    /**
     * Fields start null or zero until the setters run. Gson leaves null fields out of the body by
     * default.
     */
    public PolygonResult() {
    }

    public List<PolygonAnswer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<PolygonAnswer> answers) {
        this.answers = answers;
    }

    public void setPolygonChars(String polygonChars) {
        this.polygonChars = polygonChars;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
