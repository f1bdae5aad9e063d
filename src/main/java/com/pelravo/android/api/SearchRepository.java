/*
 * Contract for three lookups that all return void; their results reach callers as posted events.
 */
package com.pelravo.android.api;

public interface SearchRepository {
    void fetchPopularWords(int count, String srcLang);

    void searchWord(String srcLang, String query, int dbid, String tranlang, int connected,
                    String checkingString, int ishindikbc);

    void fetchQuizQuestion(String category, String srcLang);
}
