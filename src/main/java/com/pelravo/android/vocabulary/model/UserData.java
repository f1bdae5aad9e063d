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

    /**
     * Never null: a reply without lists gives an empty list.
     */
    public ArrayList<Vocab> getLists() {
        // A missing list is replaced once, so later calls return the same instance.
        if (lists == null) {
            lists = new ArrayList<>();
        }
        return lists;
    }
}
