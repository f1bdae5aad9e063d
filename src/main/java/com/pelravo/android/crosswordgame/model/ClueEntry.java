/*
 * Plain holder for one answer with its hint text and a position number.
 */
package com.pelravo.android.crosswordgame.model;

public class ClueEntry {
    private String answer;
    private String hint;
    private int position;

    /**
     * Leaves hint null and position 0 until set.
     */
    public ClueEntry(String answer) {
        this.answer = answer;
    }

    public String getAnswer() {
        return answer;
    }

    public int getPosition() {
        return position;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public ClueEntry(String answer, String hint, int position) {
        this.answer = answer;
        this.hint = hint;
        this.position = position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
