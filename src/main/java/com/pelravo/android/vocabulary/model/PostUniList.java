/*
 * Same shape as PostMultiList, but words is a flat list holding one string per word. It extends
 * PostList, is Serializable and has only getters, setters and toString.
 */
package com.pelravo.android.vocabulary.model;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class PostUniList extends PostList implements Serializable {
    private String listName;
    private String listDes;
    private int listType;
    private String listLang;
    private String listRef;
    private ArrayList<String> words;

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

    public ArrayList<String> getWords() {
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
     * The caller's list itself is kept, not a copy.
     */
    public void setWords(ArrayList<String> words) {
        this.words = words;
    }

    @NonNull
    @Override
    public String toString() {
        // The header fields are joined by spaces, then a newline, then the words. Name "A",
        // description null, type 1, language "en", reference null and words ["x","y"] give "A null
        // 1 en null" and then "[x, y]". A null words throws NullPointerException.
        return listName + " " + listDes + " " + listType + " " + listLang + " " + listRef + "\n" + words.toString();
    }

}
