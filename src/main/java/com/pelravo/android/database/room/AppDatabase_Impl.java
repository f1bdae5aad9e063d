package com.pelravo.android.database.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.pelravo.android.dao.ContentDao;
import com.pelravo.android.dao.ContentDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room's implementation of AppDatabase, written by hand in the form Room's processor generates
 * (no annotation processor runs in this build). Room.databaseBuilder finds it by its name. The
 * tables match the SQL in ContentDaoImpl and the version 1 to 2 migration in AppModule.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {

  // Passed as both the identity and legacy hash and stored in room_master_table on create. A
  // database whose stored hash differs fails to open, so this must change in step with the tables.
  private static final String IDENTITY_HASH = "c8fc420cc74710b413df67d0e8d64e08";

  // volatile so that the unsynchronized first check in contentDao sees a fully built instance.
  private volatile ContentDao _contentDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Must equal the version on AppDatabase. Older files are brought up through the migrations
    // given to the builder.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `QuoteData` (`id` TEXT NOT NULL, `date` TEXT, `englishQuote` TEXT, `hindiQuote` TEXT, `englishAuthor` TEXT, `hindiAuthor` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WordData` (`id` TEXT NOT NULL, `date` TEXT, `wordEnglish` TEXT, `wordHindi` TEXT, `englishExample` TEXT, `hindiExample` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CrosswordHint` (`id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CrosswordData` (`id` TEXT NOT NULL, `xwordAns` TEXT, `timeTaken` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Room's bookkeeping table. Its single row holds the hash that is compared with
        // IDENTITY_HASH on each open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `QuoteData`");
        _db.execSQL("DROP TABLE IF EXISTS `WordData`");
        _db.execSQL("DROP TABLE IF EXISTS `CrosswordHint`");
        _db.execSQL("DROP TABLE IF EXISTS `CrosswordData`");
        // Reached only when tables are dropped for a destructive migration. The callbacks learn
        // that the data is gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Assigned before the invalidation tracker and callbacks run, so they can already use the
        // database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      /**
       * Compares each table on disk with the one the entities describe, so that a migration that
       * leaves a table different fails at open instead of at the first query.
       */
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsQuoteData = new HashMap<String, TableInfo.Column>(6);
        // Arguments are name, type, not-null, position in the primary key (1 for the key, 0
        // otherwise) and default. A migration must produce the same type and nullability, or open
        // fails.
        _columnsQuoteData.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuoteData.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuoteData.put("englishQuote", new TableInfo.Column("englishQuote", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuoteData.put("hindiQuote", new TableInfo.Column("hindiQuote", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuoteData.put("englishAuthor", new TableInfo.Column("englishAuthor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuoteData.put("hindiAuthor", new TableInfo.Column("hindiAuthor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final RoomOpenHelper.ValidationResult _quoteData = validate(_db, new TableInfo("QuoteData", _columnsQuoteData,
            new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0)));
        if (!_quoteData.isValid) {
          return _quoteData;
        }
        final HashMap<String, TableInfo.Column> _columnsWordData = new HashMap<String, TableInfo.Column>(6);
        _columnsWordData.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWordData.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWordData.put("wordEnglish", new TableInfo.Column("wordEnglish", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWordData.put("wordHindi", new TableInfo.Column("wordHindi", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWordData.put("englishExample", new TableInfo.Column("englishExample", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWordData.put("hindiExample", new TableInfo.Column("hindiExample", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final RoomOpenHelper.ValidationResult _wordData = validate(_db, new TableInfo("WordData", _columnsWordData,
            new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0)));
        if (!_wordData.isValid) {
          return _wordData;
        }
        final HashMap<String, TableInfo.Column> _columnsCrosswordHint = new HashMap<String, TableInfo.Column>(1);
        _columnsCrosswordHint.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final RoomOpenHelper.ValidationResult _crosswordHint = validate(_db, new TableInfo("CrosswordHint", _columnsCrosswordHint,
            new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0)));
        if (!_crosswordHint.isValid) {
          return _crosswordHint;
        }
        final HashMap<String, TableInfo.Column> _columnsCrosswordData = new HashMap<String, TableInfo.Column>(3);
        _columnsCrosswordData.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrosswordData.put("xwordAns", new TableInfo.Column("xwordAns", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Besides the keys, this is the only NOT NULL column, and any migration that creates it
        // must declare it so.
        _columnsCrosswordData.put("timeTaken", new TableInfo.Column("timeTaken", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        return validate(_db, new TableInfo("CrosswordData", _columnsCrosswordData,
            new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0)));
      }

      private RoomOpenHelper.ValidationResult validate(SupportSQLiteDatabase _db, TableInfo expected) {
        final TableInfo _existing = TableInfo.read(_db, expected.name);
        // Any difference in columns, types, nullability, keys, foreign keys or indices fails the
        // open with this message.
        if (!expected.equals(_existing)) {
          return new RoomOpenHelper.ValidationResult(false, expected.name + "(" + expected.name + ").\n"
              + " Expected:\n" + expected + "\n"
              + " Found:\n" + _existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These are the tables watched for change notifications. A new entity table must be listed
    // here, or observers of its queries never refresh.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "QuoteData", "WordData", "CrosswordHint", "CrosswordData");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, because the deletes and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `QuoteData`");
      _db.execSQL("DELETE FROM `WordData`");
      _db.execSQL("DELETE FROM `CrosswordHint`");
      _db.execSQL("DELETE FROM `CrosswordData`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends. The checkpoint folds the write-ahead log into the main
      // file, and VACUUM cannot run inside a transaction, hence the check.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ContentDao contentDao() {
    // Double-checked locking, so every caller gets the same ContentDaoImpl.
    if (_contentDao != null) {
      return _contentDao;
    }
    synchronized (this) {
      if (_contentDao == null) {
        _contentDao = new ContentDaoImpl(this);
      }
      return _contentDao;
    }
  }
}
