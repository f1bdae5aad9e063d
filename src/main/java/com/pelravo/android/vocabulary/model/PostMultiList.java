/*
 * Gathers the fields of a list to send, namely its name, description, type, language, reference
 * and words. Each word entry is itself a list of strings, so one entry can carry several values.
 * It extends PostList and has the same list fields as PostUniList, differing only in how words is
 * nested.
 */
package com.pelravo.android.vocabulary.model;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class PostMultiList extends PostList implements Serializable {
    private String listName;
    private String listDes;
    private int listType;
    private String listLang;
    private String listRef;
    /**
     * The outer list holds the entries and each inner list holds the values for one entry.
     */
    private ArrayList<ArrayList<String>> words;

    public String getListDes() {
        return listDes;
    }

    public String getListLang() {
        return listLang;
    }

    public String getListName() {
        return listName;
    }

    public String getListRef() {
        return listRef;
    }

    public int getListType() {
        return listType;
    }

    public ArrayList<ArrayList<String>> getWords() {
        return words;
    }

    public void setListDes(String listDes) {
        this.listDes = listDes;
    }

    public void setListLang(String listLang) {
        this.listLang = listLang;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }

    public void setListRef(String listRef) {
        this.listRef = listRef;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    /**
     * The caller's list is stored as is, with no copy, so later changes made by the caller show up
     * here.
     */
    public void setWords(ArrayList<ArrayList<String>> words) {
        this.words = words;
    }

    @NonNull
    @Override
    public String toString() {
        // words must be set first, since toString is called on it directly; for words
        // [["a","b"],["c"]] the second line reads [[a, b], [c]].
        return listName + " " + listDes + " " + listType + " " + listLang + " " + listRef + "\n" + words.toString();
    }

}
