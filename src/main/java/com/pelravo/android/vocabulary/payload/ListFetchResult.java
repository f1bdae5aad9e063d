/*
 * Pairs an enabled flag with a WordListMulti, both fixed at construction and afterwards exposed
 * only through getters.
 */
package com.pelravo.android.vocabulary.payload;

import com.pelravo.android.vocabulary.model.WordListMulti;

public class ListFetchResult {
    private WordListMulti list;
    private boolean enabled;

    public ListFetchResult(boolean enabled, String text, WordListMulti list, int type) {
        this.enabled = enabled;
        this.list = list;
    }

    public WordListMulti getList() {
        return list;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
