/*
 * Stand-in for org.sqlite.database.sqlite.SQLiteOpenHelper (the SQLite Android Bindings of
 * sqlite.org), which no registry serves. Only the members the app calls: the constructor and the
 * two callbacks its subclass (DictionaryDatabaseHelper) implements. Nothing asks the helper for a
 * database (the app opens its files with SQLiteDatabase.openDatabase), so it holds none.
 */
package org.sqlite.database.sqlite;

import android.content.Context;

public abstract class SQLiteOpenHelper {

    public SQLiteOpenHelper(Context context, String name,
            android.database.sqlite.SQLiteDatabase.CursorFactory factory, int version) {
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
