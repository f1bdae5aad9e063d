package com.pelravo.android.vocabulary.payload;

import com.pelravo.android.vocabulary.model.WordListUni;

/**
 * Result of fetching one page of a single-language list: the success flag, the page asked for and
 * the fetched list.
 */
public class UniListEvent {
    private boolean success;
    private WordListUni list;
    private int page;

    /**
     * Nothing here ties list to success; check isSuccess before reading it. page names the request
     * this result answers.
     */
    public UniListEvent(boolean success, WordListUni list, int page) {
        this.success = success;
        this.list = list;
        this.page = page;
    }

    public boolean isSuccess() {
        return success;
    }

    public WordListUni getList() {
        return list;
    }

    public int getPage() {
        return page;
    }
}
