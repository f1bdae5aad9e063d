/*
 * Stand-in for org.sqlite.database.sqlite.SQLiteDatabase (the SQLite Android Bindings of
 * sqlite.org), which no registry serves: the app's offline dictionary opens its files through it.
 * Only the members the app calls, handed on to the platform's android.database.sqlite. The path is
 * passed on as given (the bindings' encryption build reads a key appended to it; the platform
 * library has no such build, so an encrypted file does not open here).
 */
package org.sqlite.database.sqlite;

import android.database.Cursor;

public final class SQLiteDatabase {

    public static final int OPEN_READONLY = android.database.sqlite.SQLiteDatabase.OPEN_READONLY;

    private final android.database.sqlite.SQLiteDatabase database;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        this.database = database;
    }

    public static SQLiteDatabase openDatabase(String path,
            android.database.sqlite.SQLiteDatabase.CursorFactory factory, int flags) {
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openDatabase(path, factory, flags));
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return database.rawQuery(sql, selectionArgs);
    }

    public void close() {
        database.close();
    }
}
