/*
 * Wraps a reply made of a status, a message, a user id, a VList that describes the list, and its
 * WordUni entries. getLang reaches into list and isEmpty reaches into words, so each of those must
 * be set before its call.
 */
package com.pelravo.android.vocabulary.model;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.pelravo.android.myvocabulary.model.VList;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class WordListUni implements Serializable {

    private int status;
    private String message;
    private VList list;
    private long uid;

    /**
     * Delegates to the VList, so calling this while list is null throws NullPointerException.
     */
    public String getLang() {
        return list.getListLang();
    }

    public VList getList() {
        return list;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public long getUid() {
        return uid;
    }

    public ArrayList<WordUni> getWords() {
        return words;
    }

    private ArrayList<WordUni>words;

    /**
     * Checks the words actually held, not the length stored in the VList, so the two can disagree.
     */
    public boolean isEmpty (){
        return words.isEmpty();
    }

    public void setList(VList list) {
        this.list = list;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setWords(ArrayList<WordUni> words) {
        this.words = words;
    }

    @NonNull
    @Override
    public String toString() {
        // Builds one bracketed line from each entry's getWord value, each followed by a comma.
        // Words "a" and "b" give "[a,b,]" and an empty list gives "[]".
        StringBuilder wordNames=new StringBuilder();
        wordNames.append("[");
        for (WordUni wordUni:words){
            wordNames.append(wordUni.getWord()).append(",");
        }
        wordNames.append("]");
        return wordNames.toString();
    }
}
