package com.pelravo.android.vocabulary.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Response holding one page of a two-language list: its metadata and its word pairs; status and
 * message come from the reply.
 */
@Keep
public class WordListMulti implements Serializable {

    private int status;
    private String message;
    private Vocab list;
    private long uid;
    private ArrayList<WordMulti> words;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Vocab getList() {
        return list;
    }

    public long getUid() {
        return uid;
    }

    /**
     * Never null: a reply without words gives an empty list.
     */
    public ArrayList<WordMulti> getWords() {
        if (words == null) {
            words = new ArrayList<>();
        }
        return words;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setList(Vocab list) {
        this.list = list;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setWords(ArrayList<WordMulti> words) {
        this.words = words;
    }
}
