/*
 * Holds an enabled flag, a title and an InsertListBody, all fixed at construction. getBody returns
 * the same instance the constructor received, so changes made through that body's setters also
 * show through here.
 */
package com.pelravo.android.vocabulary.payload;

import com.pelravo.android.vocabulary.model.InsertListBody;
import com.pelravo.android.vocabulary.model.PostUniList;

public class ListSaveResult {
    private InsertListBody body;
    private boolean enabled;
    private String title;

    public ListSaveResult(boolean enabled, String title, InsertListBody body, PostUniList list) {
        this.enabled = enabled;
        this.title = title;
        this.body = body;
    }

    public InsertListBody getBody() {
        return body;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
