package com.pelravo.android.vocabulary.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Response holding the signed-in user's word lists; status and message come from the reply.
 */
@Keep
public class UserData implements Serializable {

    private int status;
    private String message;
    private long uid;
    private ArrayList<Vocab> lists;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public long getUid() {
        return uid;
    }

    /**
     * Never null: a reply without lists gives an empty list.
     */
    public ArrayList<Vocab> getLists() {
        if (lists == null) {
            lists = new ArrayList<>();
        }
        return lists;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setLists(ArrayList<Vocab> lists) {
        this.lists = lists;
    }
}
