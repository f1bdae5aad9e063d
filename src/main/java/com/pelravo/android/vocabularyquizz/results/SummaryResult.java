package com.pelravo.android.vocabularyquizz.results;

import com.pelravo.android.vocabularyquizz.model.QuizzSummary;

/**
 * EventBus event: the signed-in user's quiz summary for one list (or for all lists, list id ""),
 * or the message to show when the fetch failed.
 */
public class SummaryResult {

    private boolean successful;
    private String message;
    private QuizzSummary data;
    /**
     * Stored as given, unlike LeaderBoardResult's list id: null stays null and is not turned into
     * "". Compare with "".equals(...) so a null id is handled.
     */
    private String listId;

    public SummaryResult(boolean successful, String message, QuizzSummary data, String listId) {
        this.successful = successful;
        this.message = message;
        this.data = data;
        this.listId = listId;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public String getMessage() {
        return message;
    }

    public QuizzSummary getData() {
        return data;
    }

    /** The list the summary is for; "" for all lists. */
    public String getListId() {
        return listId;
    }
}
