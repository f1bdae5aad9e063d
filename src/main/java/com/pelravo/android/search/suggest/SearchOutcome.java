/*
 * Pairs a search's result or failure with the query that produced it; the constructor stores
 * whatever it is given, null included.
 */
package com.pelravo.android.search.suggest;

import com.pelravo.android.api.model.SearchResult;
import com.pelravo.android.search.exception.FailedToSearchException;

public class SearchOutcome {
    public SearchResult result;
    public FailedToSearchException exception;
    private String query;

    public String getQuery() {
        return query;
    }

    public SearchOutcome(SearchResult result, FailedToSearchException exception, String query) {
        this.result = result;
        this.exception = exception;
        this.query = query;
    }
}
