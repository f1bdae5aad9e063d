package com.pelravo.android.vocabulary.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Common type of the list request bodies, PostUniList and PostMultiList, so the create-list form
 * can fill either one. The subclasses hold the JSON fields and override every accessor; the fields
 * here are transient, so Gson sees each key once.
 */
@Keep
public class PostList implements Serializable {
    /**
     * transient keeps these out of both Gson and Java serialization. They back only the base
     * setters, which every subclass overrides.
     */
    private transient String listName;
    private transient String listDes;
    private transient int listType;
    private transient String listLang;
    private transient String listRef;

    /**
     * On a subclass this is overridden; on a plain PostList it returns what setListName stored.
     */
    public String getListName() {
        return listName;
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
}
