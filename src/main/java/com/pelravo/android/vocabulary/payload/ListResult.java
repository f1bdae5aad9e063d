/*
 * Holds an enabled flag and a title, set once by the constructor and afterwards only readable
 * through the getters.
 */
package com.pelravo.android.vocabulary.payload;

import com.pelravo.android.vocabulary.model.InsertListBody;

public class ListResult {
    private boolean enabled;
    private String title;

    public ListResult(boolean enabled, String title, InsertListBody body) {
        this.enabled = enabled;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
