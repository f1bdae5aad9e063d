/*
 * Describes one vocabulary list as plain String, int, long and quiz-mode properties, each set and
 * read directly through its own setter and getter. The class implements Serializable so a whole
 * instance can travel in an Intent extra; LeaderBoardActivity passes one under the key "vocab" and
 * hands it on to the quiz screen. Only updateSize changes a value by computing it.
 */
package com.pelravo.android.vocabulary.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Keep stops code shrinking from renaming or dropping the fields, whose names Java serialization
 * writes into the stream.
 */
@Keep
public class Vocab implements Serializable {

    private String listDes;
    private long listUpdated;
    /**
     * LeaderBoardActivity.startQuiz reads this list and refuses to start a quiz when it has no
     * entries.
     */
    private ArrayList<ModeType> quizTypes;
    private int numLang;
    private int numLikes;
    private String listId;
    /**
     * startQuiz checks this count for zero before starting a quiz, and updateSize lowers it.
     */
    private int listLength;
    private String listRef;
    private String listName;
    private String listLang;
    private long listCreated;
    private int listType;
    private long uid;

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

    public long getListUpdated() {
        return listUpdated;
    }

    public int getNumLang() {
        return numLang;
    }

    public int getNumLikes() {
        return numLikes;
    }

    public ArrayList<ModeType> getQuizTypes() {
        return quizTypes;
    }

    public long getUid() {
        return uid;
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

    public void setQuizTypes(ArrayList<ModeType> quizTypes) {
        this.quizTypes = quizTypes;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * Subtracts amount from listLength, so a positive amount shrinks the count: a length of 10
     * with an amount of 3 becomes 7. A negative amount grows it, and nothing stops the result from
     * going below zero.
     */
    public void updateSize(int amount) {
        listLength -= amount;
    }
}
