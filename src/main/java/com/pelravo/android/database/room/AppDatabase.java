package com.pelravo.android.database.room;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.pelravo.android.crosswordgame.model.ClueEntry;
import com.pelravo.android.crosswordgame.model.CrosswordHint;
import com.pelravo.android.dailyquote.model.DailyQuote;
import com.pelravo.android.dailyword.model.DailyWord;
import com.pelravo.android.dao.ContentDao;

/**
 * The app's Room database "PELRAVO_DB" (built by AppModule): daily quotes (QuoteData), daily words
 * (WordData), crossword hints (CrosswordHint, added in version 2) and solved crossword entries
 * (CrosswordData). No annotation processor runs, so the implementation is the hand-written
 * AppDatabase_Impl, which Room finds by name.
 */
@Database(entities = {DailyQuote.class, DailyWord.class, CrosswordHint.class, ClueEntry.class},
        version = 2, exportSchema = false)
@TypeConverters(RoomConverters.class)
public abstract class AppDatabase extends RoomDatabase {

    // Implemented by AppDatabase_Impl, which keeps one ContentDaoImpl per database instance.
    // Changing an entity or the version also means updating that class's tables, validation and
    // identity hash by hand.
    public abstract ContentDao contentDao();
}
