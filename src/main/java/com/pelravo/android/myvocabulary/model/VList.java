/*
 * Carries the descriptive fields, counters and two timestamps of one list through plain getters
 * and setters. It is Serializable, so a whole instance can be passed as one object. updateSize is
 * the only method that changes a value relative to its old one rather than replacing it.
 */
package com.pelravo.android.myvocabulary.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class VList implements Serializable {

    private String listName;
    private String listDes;
    private String listId;
    private int listType;
    private String listLang;
    private String listRef;
    /**
     * Changed only by setListLength, which replaces it, or by updateSize, which subtracts from it.
     */
    private int listLength;
    private int numLang;
    private int numLikes;
    /**
     * Both timestamps are stored and returned as raw longs, with no unit or conversion applied in
     * this class.
     */
    private long listCreated;

    public long getListUpdated() {
        return listUpdated;
    }

    private long listUpdated;

    public long getListCreated() {
        return listCreated;
    }

    public String getListDes() {
        return listDes;
    }

    public String getListId() {
        return listId;
    }

    public String getListLang() {
        return listLang;
    }

    public int getListLength() {
        return listLength;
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

    public int getNumLang() {
        return numLang;
    }

    public int getNumLikes() {
        return numLikes;
    }

    public void setListCreated(long listCreated) {
        this.listCreated = listCreated;
    }

    public void setListDes(String listDes) {
        this.listDes = listDes;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public void setListLang(String listLang) {
        this.listLang = listLang;
    }

    public void setListLength(int listLength) {
        this.listLength = listLength;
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

    public void setListUpdated(long listUpdated) {
        this.listUpdated = listUpdated;
    }

    public void setNumLang(int numLang) {
        this.numLang = numLang;
    }

    public void setNumLikes(int numLikes) {
        this.numLikes = numLikes;
    }

    /**
     * Subtracts count from listLength instead of setting it: a length of 10 and a count of 3 give
     * 7, and a negative count grows the length. The result is not clamped, so a count of 12 on a
     * length of 10 gives -2.
     */
    public void updateSize(int count){
        this.listLength=this.listLength-count;
    }

}
