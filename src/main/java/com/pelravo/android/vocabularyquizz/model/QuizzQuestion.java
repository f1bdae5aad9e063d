package com.pelravo.android.vocabularyquizz.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * One vocabulary quiz question: its id and type, the word or definition asked about, the options
 * of a multiple-choice question, a letter hint for typed answers, and an audio id or picture URL
 * for the types that use them.
 */
@Keep
public class QuizzQuestion implements Serializable {

    /**
     * Identifies the question in answers and picture reports.
     */
    private String id;
    /**
     * With the quiz mode, selects the question screen in QuizzActivity.createQuestionScreen: 3
     * audio, 4 picture, others word questions.
     */
    private int type;
    private String word;
    private String def;
    private String hint;
    private String audio;
    private String url;
    private List<String> options;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getWord() {
        return word;
    }

    public String getDef() {
        return def;
    }

    public String getHint() {
        return hint;
    }

    public String getAudio() {
        return audio;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Options of a multiple-choice question; null when the reply has none.
     */
    public List<String> getOptions() {
        return options;
    }
}
