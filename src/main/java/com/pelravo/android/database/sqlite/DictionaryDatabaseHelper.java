/*
 * Locates the dictionary's database directory, checks that the two expected database files can be
 * opened, and reports install and offline-search state from shared preferences. The directory is
 * kept in a static field shared by every instance. checkDatabaseFiles or resolveDatabasePath fill
 * it from preferences, falling back to the app's data directory and saving that back. The
 * constructor then builds file paths from it, so one of those resolvers has to run first. Every
 * status decision reads the integer DATABASE_STATUS preference, where only 2 counts as installed.
 */
package com.pelravo.android.database.sqlite;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.pelravo.android.util.NetworkState;
import com.pelravo.android.util.StringUtils;

import java.io.File;

import org.sqlite.database.sqlite.SQLiteDatabase;
import org.sqlite.database.sqlite.SQLiteOpenHelper;

/**
 * DictionaryDatabaseHelper provides the necessary setup for dictionary database.
 *
 */
public class DictionaryDatabaseHelper extends SQLiteOpenHelper{

    /**
     * Process-wide directory, null until one of the static resolvers runs; after that the
     * constructor and the status checks reuse it.
     */
    private static String databasePath;

    /**
     * <p>Opens the helper on the given database file inside the database directory.</p>
     *
     * @param context The context
     * @param databaseFileName The database file name
     */
    public DictionaryDatabaseHelper(Context context,String databaseFileName) {

        // If databasePath is still null, string concatenation produces a path starting with the
        // text null, so resolve the directory before constructing.
        super(context, databasePath + "/" + databaseFileName, null, 1);
    }

    /**
     * Decides readiness from DATABASE_STATUS: 0 and 1 give false, and 2 gives true after loading
     * the stored directory. -1, which is also the value when the key is absent, triggers a real
     * check that sk1.db and sk2.db exist and open read-only; any other value gives false.
     */
    public static boolean checkDatabaseFiles(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("pelravo_cfg", Context.MODE_PRIVATE);
        int databaseStatus = preferences.getInt("DATABASE_STATUS", -1);
        switch (databaseStatus){
            case 0:
            case 1:
                return false;
            case -1:
                String checkdbPath1;
                try {
                    databasePath = preferences.getString("DATABASE_FILE_PATH_KEY", "");

                    // The stored directory wins; only a blank one is replaced by the package's
                    // data directory, which is saved so later calls skip the package lookup.
                    if (StringUtils.isBlank(databasePath)) {
                        PackageInfo packagePack = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                        databasePath = packagePack.applicationInfo.dataDir;

                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("DATABASE_FILE_PATH_KEY", databasePath );
                        editor.apply();
                    }

                    checkdbPath1 = databasePath + "/sk1.db";
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
                try {
                    SQLiteDatabase checkDB1 = null;
                    SQLiteDatabase checkDB2 = null;

                    // openDatabase is only attempted on an existing file, so a missing file leaves
                    // the handle null and returns false; each handle is closed at once because
                    // only openability is being tested.
                    if (new File(checkdbPath1).exists()) {
                        checkDB1 = SQLiteDatabase.openDatabase(checkdbPath1, null, SQLiteDatabase.OPEN_READONLY);
                    }
                    if (null == checkDB1) return false;
                    else {
                        checkDB1.close();
                    }

                    String checkdbPath2 = databasePath + "/sk2.db";

                    if (new File(checkdbPath2).exists()) {
                        checkDB2 = SQLiteDatabase.openDatabase(checkdbPath2, null, SQLiteDatabase.OPEN_READONLY);
                    }
                    if (null == checkDB2) return false;
                    else {
                        checkDB2.close();
                    }
                } catch (Throwable e) {
                    return false;
                }
                return true;
            case 2:
                // Status 2 skips the file check but still loads the directory if this process has
                // not resolved it yet.
                if (databasePath == null)
                    databasePath = preferences.getString("DATABASE_FILE_PATH_KEY", "");
                return true;

        }
        return false;
    }



    /**
     * Only the value 2 counts; a missing key reads as -1 and therefore as not installed.
     */
    public static boolean isDatabaseInstalled(SharedPreferences preferences){

        int databaseStatus = preferences.getInt("DATABASE_STATUS", -1);
        return databaseStatus == 2;
    }



    /**
     * Returns the database directory, resolving it and storing it in the preferences on first use.
     *
     * @param context The context
     */
    public static String resolveDatabasePath(Context context, SharedPreferences preferences) {
        // Acts as a cache: preferences and the package manager are consulted only while the static
        // field is blank.
        if (StringUtils.isBlank(databasePath))
        {
            try {
                databasePath = preferences.getString("DATABASE_FILE_PATH_KEY", "");
                if (StringUtils.isBlank(databasePath))
                {
                    PackageInfo packagePack = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    databasePath = packagePack.applicationInfo.dataDir;

                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("DATABASE_FILE_PATH_KEY", databasePath );
                    editor.apply();
                }

            } catch (PackageManager.NameNotFoundException e) {
                // When the package's own info cannot be found, the directory falls back to a
                // folder named after the package on external storage, and that choice is persisted
                // like the normal one.
                databasePath = Environment.getExternalStorageDirectory().toString()+ "/" + context.getPackageName();

                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("DATABASE_FILE_PATH_KEY", databasePath );
                editor.apply();
            }
        }
        return databasePath;
    }

    /**
     * Requires status 2, where a missing status reads as 0 here. Then search_offline decides: 1
     * enables only when NetworkState reports type 0, 2 only when it reports type 1, 3 regardless
     * of network, and any other value disables.
     */
    public static boolean isOfflineSearchEnabled(SharedPreferences preferences) {
        int databaseStatus = preferences.getInt("DATABASE_STATUS", 0);
        if(databaseStatus == 2){
            // get value of search_offline in shared prefs
            int offlineSearchState = preferences.getInt("search_offline", 0);
            if(offlineSearchState == 1){
                if (NetworkState.getNetworkType() == 0){
                    return true;
                }
            }else if(offlineSearchState == 2){
                if (NetworkState.getNetworkType() == 1){
                    return true;
                }
            }else if(offlineSearchState == 3){
                return true;
            }
        }
        return false;
    }


    /**
     * No schema is created or migrated here; the helper works on database files whose presence
     * checkDatabaseFiles verifies.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
