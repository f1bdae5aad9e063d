/*
 * Implements ContentDao on a Room database. The constructor builds one statement adapter per
 * write: four inserts and a delete for crossword entries. Each write runs in its own transaction,
 * which commits only if the adapter call returns. Each read takes a pooled query, walks a cursor
 * into model objects and frees both in finally. Getters are paired with columns by bind position,
 * not by name, and the reads undo the same pairing, so DailyQuote and ClueEntry values sit in
 * columns named for other things.
 */
package com.pelravo.android.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelravo.android.crosswordgame.model.ClueEntry;
import com.pelravo.android.crosswordgame.model.CrosswordHint;
import com.pelravo.android.database.room.RoomConverters;
import com.pelravo.android.dailyquote.model.DailyQuote;
import com.pelravo.android.dailyword.model.DailyWord;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class ContentDaoImpl implements ContentDao {
  /**
   * The database that every adapter and query in this class runs against.
   */
  private final RoomDatabase __db;

  /**
   * Each adapter holds the SQL and bind logic for one table, and Room reuses its compiled
   * statement across calls.
   */
  private final androidx.room.EntityInsertionAdapter<DailyQuote> __insertionAdapterOfDailyQuote;

  private final androidx.room.EntityInsertionAdapter<DailyWord> __insertionAdapterOfDailyWord;

  private final androidx.room.EntityInsertionAdapter<CrosswordHint> __insertionAdapterOfCrosswordHint;

  private final androidx.room.EntityInsertionAdapter<ClueEntry> __insertionAdapterOfClueEntry;

  /**
   * Used only by deleteCrossword.
   */
  private final androidx.room.EntityDeletionOrUpdateAdapter<ClueEntry> __deletionAdapterOfClueEntry;

  public ContentDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Bind slots are 1-based and follow the column list: getQuote fills id, getAuthor fills
    // englishQuote, getSource fills hindiQuote, getTranslation fills englishAuthor and getLink
    // fills hindiAuthor.
    this.__insertionAdapterOfDailyQuote = new androidx.room.EntityInsertionAdapter<DailyQuote>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, SQLite stops the statement and throws when a row breaks a constraint such
        // as a repeated key. The caller's transaction then rolls back.
        return "INSERT OR ABORT INTO `QuoteData` (`id`,`date`,`englishQuote`,`hindiQuote`,`englishAuthor`,`hindiAuthor`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DailyQuote value) {
        // A null getter binds SQL NULL through its own branch, because Android's bindString does
        // not accept null.
        if (value.getQuote() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getQuote());
        }
        if (value.getDate() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDate());
        }
        if (value.getAuthor() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAuthor());
        }
        if (value.getSource() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSource());
        }
        if (value.getTranslation() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTranslation());
        }
        if (value.getLink() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLink());
        }
      }
    };
    this.__insertionAdapterOfDailyWord = new androidx.room.EntityInsertionAdapter<DailyWord>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `WordData` (`id`,`date`,`wordEnglish`,`wordHindi`,`englishExample`,`hindiExample`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DailyWord value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getDate() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDate());
        }
        if (value.getWordEnglish() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getWordEnglish());
        }
        if (value.getWordHindi() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getWordHindi());
        }
        // Each example list is stored as one string built by RoomConverters.fromList, and a null
        // result is stored as NULL. The reads turn it back with toList.
        final String _tmp = RoomConverters.fromList(value.getEnglishExample());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        final String _tmp_1 = RoomConverters.fromList(value.getHindiExample());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
      }
    };
    this.__insertionAdapterOfCrosswordHint = new androidx.room.EntityInsertionAdapter<CrosswordHint>(__db) {
      @Override
      public String createQuery() {
        // A hint row holds its id column only.
        return "INSERT OR ABORT INTO `CrosswordHint` (`id`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CrosswordHint value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__insertionAdapterOfClueEntry = new androidx.room.EntityInsertionAdapter<ClueEntry>(__db) {
      @Override
      public String createQuery() {
        // getAnswer fills id, getHint fills xwordAns, and getPosition fills timeTaken, bound as a
        // long with no null branch.
        return "INSERT OR ABORT INTO `CrosswordData` (`id`,`xwordAns`,`timeTaken`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClueEntry value) {
        if (value.getAnswer() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAnswer());
        }
        if (value.getHint() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getHint());
        }
        stmt.bindLong(3, value.getPosition());
      }
    };
    // Rows are matched by id alone, using the entry's getAnswer, so every row whose id equals that
    // answer is removed.
    this.__deletionAdapterOfClueEntry = new androidx.room.EntityDeletionOrUpdateAdapter<ClueEntry>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `CrosswordData` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClueEntry value) {
        if (value.getAnswer() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAnswer());
        }
      }
    };
  }

  @Override
  public void insertQuote(DailyQuote quoteData) {
    // Begin, mark successful, end: if the insert throws, setTransactionSuccessful is skipped and
    // endTransaction in finally rolls the insert back.
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      __insertionAdapterOfDailyQuote.insert(quoteData);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void deleteCrossword(ClueEntry data) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // handle runs the delete for this one entity; when no row matches, nothing is removed and no
      // error is raised.
      __deletionAdapterOfClueEntry.handle(data);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public DailyWord getLatestWord() {
    // Descending id with LIMIT 1 picks the greatest id. Ids are bound as strings; if the column
    // keeps them as text, "9" sorts above "10".
    final String _sql = "SELECT * from WordData ORDER BY id  DESC LIMIT 1";
    // Takes a pooled query with no bind arguments. release in finally returns it to the pool, so
    // it must not be used after that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    // false asks for no copy of the cursor, and null means no cancellation signal.
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are looked up by name, so the column order of SELECT * does not matter; a missing
      // column throws.
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfWordEnglish = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "wordEnglish");
      final int _cursorIndexOfWordHindi = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "wordHindi");
      final int _cursorIndexOfEnglishExample = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "englishExample");
      final int _cursorIndexOfHindiExample = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "hindiExample");
      final DailyWord _result;
      // On an empty table moveToFirst fails and the method returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        // id goes through the constructor; the other fields are set through setters.
        _result = new DailyWord(_tmpId);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _result.setDate(_tmpDate);
        final String _tmpWordEnglish;
        _tmpWordEnglish = _cursor.getString(_cursorIndexOfWordEnglish);
        _result.setWordEnglish(_tmpWordEnglish);
        final String _tmpWordHindi;
        _tmpWordHindi = _cursor.getString(_cursorIndexOfWordHindi);
        _result.setWordHindi(_tmpWordHindi);
        final List<String> _tmpEnglishExample;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfEnglishExample);
        _tmpEnglishExample = RoomConverters.toList(_tmp);
        _result.setEnglishExample(_tmpEnglishExample);
        final List<String> _tmpHindiExample;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfHindiExample);
        _tmpHindiExample = RoomConverters.toList(_tmp_1);
        _result.setHindiExample(_tmpHindiExample);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, whether the read succeeded or
      // threw.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DailyQuote> getAllQuotes() {
    // Rows come greatest id first; an empty table gives an empty list, never null.
    final String _sql = "SELECT * from QuoteData ORDER BY id  DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfEnglishQuote = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "englishQuote");
      final int _cursorIndexOfHindiQuote = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "hindiQuote");
      final int _cursorIndexOfEnglishAuthor = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "englishAuthor");
      final int _cursorIndexOfHindiAuthor = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "hindiAuthor");
      // Sized to the row count so the list does not have to grow.
      final List<DailyQuote> _result = new ArrayList<DailyQuote>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext reads each row once.
      while(_cursor.moveToNext()) {
        final DailyQuote _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        // The id column, written from getQuote, goes into the constructor.
        _item = new DailyQuote(_tmpId);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final String _tmpAuthor;
        // englishQuote, written from getAuthor, goes back to setAuthor; the next three columns
        // follow the same pairing as insertQuote.
        _tmpAuthor = _cursor.getString(_cursorIndexOfEnglishQuote);
        _item.setAuthor(_tmpAuthor);
        final String _tmpSource;
        _tmpSource = _cursor.getString(_cursorIndexOfHindiQuote);
        _item.setSource(_tmpSource);
        final String _tmpTranslation;
        _tmpTranslation = _cursor.getString(_cursorIndexOfEnglishAuthor);
        _item.setTranslation(_tmpTranslation);
        final String _tmpLink;
        _tmpLink = _cursor.getString(_cursorIndexOfHindiAuthor);
        _item.setLink(_tmpLink);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertWord(DailyWord wordData) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      __insertionAdapterOfDailyWord.insert(wordData);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public DailyQuote getLatestQuote() {
    // Same column pairing as getAllQuotes, for the single row with the greatest id.
    final String _sql = "SELECT * from QuoteData ORDER BY id  DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfEnglishQuote = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "englishQuote");
      final int _cursorIndexOfHindiQuote = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "hindiQuote");
      final int _cursorIndexOfEnglishAuthor = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "englishAuthor");
      final int _cursorIndexOfHindiAuthor = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "hindiAuthor");
      final DailyQuote _result;
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result = new DailyQuote(_tmpId);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _result.setDate(_tmpDate);
        final String _tmpAuthor;
        _tmpAuthor = _cursor.getString(_cursorIndexOfEnglishQuote);
        _result.setAuthor(_tmpAuthor);
        final String _tmpSource;
        _tmpSource = _cursor.getString(_cursorIndexOfHindiQuote);
        _result.setSource(_tmpSource);
        final String _tmpTranslation;
        _tmpTranslation = _cursor.getString(_cursorIndexOfEnglishAuthor);
        _result.setTranslation(_tmpTranslation);
        final String _tmpLink;
        _tmpLink = _cursor.getString(_cursorIndexOfHindiAuthor);
        _result.setLink(_tmpLink);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertCrosswordHint(CrosswordHint hintData) {
    // Same transaction pattern as insertQuote; only the hint's id is written.
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      __insertionAdapterOfCrosswordHint.insert(hintData);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public List<DailyWord> getAllWords() {
    // Same mapping as getLatestWord for every row, greatest id first; an empty WordData gives an
    // empty list.
    final String _sql = "SELECT * from WordData ORDER BY id  DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfWordEnglish = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "wordEnglish");
      final int _cursorIndexOfWordHindi = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "wordHindi");
      final int _cursorIndexOfEnglishExample = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "englishExample");
      final int _cursorIndexOfHindiExample = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "hindiExample");
      final List<DailyWord> _result = new ArrayList<DailyWord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DailyWord _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item = new DailyWord(_tmpId);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final String _tmpWordEnglish;
        _tmpWordEnglish = _cursor.getString(_cursorIndexOfWordEnglish);
        _item.setWordEnglish(_tmpWordEnglish);
        final String _tmpWordHindi;
        _tmpWordHindi = _cursor.getString(_cursorIndexOfWordHindi);
        _item.setWordHindi(_tmpWordHindi);
        final List<String> _tmpEnglishExample;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfEnglishExample);
        _tmpEnglishExample = RoomConverters.toList(_tmp);
        _item.setEnglishExample(_tmpEnglishExample);
        final List<String> _tmpHindiExample;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfHindiExample);
        _tmpHindiExample = RoomConverters.toList(_tmp_1);
        _item.setHindiExample(_tmpHindiExample);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CrosswordHint> getCrosswordHintsById(String id) {
    // A null id binds NULL, and id = NULL is never true in SQL, so a null id returns an empty
    // list.
    final String _sql = "SELECT * from CrosswordHint where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<CrosswordHint> _result = new ArrayList<CrosswordHint>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CrosswordHint _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        // Each hint is rebuilt from its id alone.
        _item = new CrosswordHint(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertCrossword(ClueEntry wordData) {
    // Same transaction pattern as insertQuote; a constraint failure from OR ABORT rolls this
    // insert back.
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      __insertionAdapterOfClueEntry.insert(wordData);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public List<ClueEntry> getCrosswordDataById(String id) {
    // As with hints, a null id matches no row. The id column holds the answer that insertCrossword
    // took from getAnswer.
    final String _sql = "SELECT * from CrosswordData where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // xwordAns, written from getHint, is read into setHint; timeTaken, written from getPosition,
      // is read back with getInt.
      final int _cursorIndexOfHint = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "xwordAns");
      final int _cursorIndexOfPosition = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "timeTaken");
      final List<ClueEntry> _result = new ArrayList<ClueEntry>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ClueEntry _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        // The id column, written from getAnswer, goes into the constructor.
        _item = new ClueEntry(_tmpId);
        final String _tmpHint;
        _tmpHint = _cursor.getString(_cursorIndexOfHint);
        _item.setHint(_tmpHint);
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        _item.setPosition(_tmpPosition);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
