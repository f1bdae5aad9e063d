/*
 * A display name and a drawable resource id, set once in the constructor and never changed.
 */
package com.pelravo.android.quiz.model;

public class QuizType {

    private String name;

    private int iconRes;

    public QuizType(String name, int iconRes) {
        this.name = name;
        this.iconRes = iconRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }
}
