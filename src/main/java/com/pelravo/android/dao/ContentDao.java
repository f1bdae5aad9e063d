/*
 * Declares blocking storage calls for daily quotes, daily words, crossword hints and crossword
 * entries: single-row inserts, one delete, latest-row and whole-table reads, and lookups by id.
 */
package com.pelravo.android.dao;

import com.pelravo.android.crosswordgame.model.ClueEntry;
import com.pelravo.android.crosswordgame.model.CrosswordHint;
import com.pelravo.android.dailyquote.model.DailyQuote;
import com.pelravo.android.dailyword.model.DailyWord;

import java.util.List;

public interface ContentDao {

    void insertQuote(DailyQuote quoteData);

    void deleteCrossword(ClueEntry data);

    void insertWord(DailyWord wordData);

    /**
     * Returns null when no quote is stored.
     */
    DailyQuote getLatestQuote();

    void insertCrosswordHint(CrosswordHint hintData);

    DailyWord getLatestWord();

    List<DailyQuote> getAllQuotes();

    List<DailyWord> getAllWords();

    List<CrosswordHint> getCrosswordHintsById(String id);

    void insertCrossword(ClueEntry wordData);

    List<ClueEntry> getCrosswordDataById(String id);
}
