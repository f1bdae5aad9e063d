package com.pelravo.android.vocabularyquizz.results;

import com.pelravo.android.vocabularyquizz.model.LeaderBoardBody;

/**
 * EventBus event: one fetched leaderboard page, or the message to show when the fetch failed.
 */
public class LeaderBoardResult {

    private boolean successful;
    private String message;
    private LeaderBoardBody data;
    /**
     * Starts as "" so isFor never calls equals on null, even if forQuery was never called.
     */
    private String listId = "";
    /**
     * Null until forQuery: a result that was never named matches no query.
     */
    private String dateKey;

    public LeaderBoardResult(boolean successful, String message, LeaderBoardBody data) {
        this.successful = successful;
        this.message = message;
        this.data = data;
    }

    /** Names the leaderboard asked for: a list's ("" for all lists) in the period of the date key. */
    public LeaderBoardResult forQuery(String listId, String dateKey) {
        this.listId = listId == null ? "" : listId;
        this.dateKey = dateKey;
        return this;
    }

    /** Whether this answers the leaderboard of the list ("" for all lists) and date key. */
    public boolean isFor(String listId, String dateKey) {
        // Null and "" both mean all lists, on either side. A null date key on either side never
        // matches.
        return this.listId.equals(listId == null ? "" : listId) && this.dateKey != null && this.dateKey.equals(dateKey);
    }

    public boolean isSuccessful() {
        return successful;
    }

    public String getMessage() {
        return message;
    }

    public LeaderBoardBody getData() {
        return data;
    }
}
