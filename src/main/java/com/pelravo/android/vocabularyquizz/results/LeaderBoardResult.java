package com.pelravo.android.vocabularyquizz.results;

import com.pelravo.android.vocabularyquizz.model.LeaderBoardBody;

/**
 * EventBus event: one fetched leaderboard page, or the message to show when the fetch failed.
 */
public class LeaderBoardResult {

    private boolean successful;
    private String message;
    private LeaderBoardBody data;

    public LeaderBoardResult(boolean successful, String message, LeaderBoardBody data) {
        this.successful = successful;
        this.message = message;
        this.data = data;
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
