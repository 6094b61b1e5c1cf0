/*
 * Owns the ad_report.db SQLite file, which holds one event_action table of text columns for ad
 * events. Callers get the shared helper from getInstance, then call getDatabase for a cached
 * writable handle. closeDatabase releases that handle, and the next getDatabase reopens it.
 */
package com.wellenex.skin.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

public class AdReportDbHelper extends SQLiteOpenHelper {

    private static AdReportDbHelper instance = null;
    private static final Object LOCK = new Object();
    private SQLiteDatabase database = null;

    public AdReportDbHelper(@Nullable Context context) {
        // Schema version 1. onCreate runs only when the file is first created.
        super(context, "ad_report.db", null, 1);
    }

    /**
     * Only the Context from the first call is kept; contexts passed later are ignored.
     */
    public static AdReportDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new AdReportDbHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Clears the cached handle so that the next getDatabase opens a fresh one.
     */
    public void closeDatabase() {
        if (database != null && database.isOpen()) {
            database.close();
            database = null;
        }
    }

    /**
     * Reads the static instance rather than this object, so getInstance must have run first.
     */
    public SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            database = instance.getWritableDatabase();
        }
        return database;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Dropping before creating leaves exactly one fresh event_action table.
        db.execSQL("DROP TABLE IF EXISTS event_action;");
        // Every column, including adDisplayType and time, is TEXT.
        db.execSQL("CREATE TABLE IF NOT EXISTS event_action (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "adKey TEXT," +
                "source TEXT," +
                "siteSet TEXT," +
                "reportAction TEXT," +
                "type TEXT," +
                "bundle TEXT," +
                "adDisplayType TEXT," +
                "descAd TEXT," +
                "material TEXT," +
                "scheme TEXT," +
                "downloadUrl TEXT," +
                "h5Local TEXT," +
                "adAppName TEXT," +
                "adAppBundle TEXT," +
                "adAppVersion TEXT," +
                "adAppCompany TEXT," +
                "uuid TEXT," +
                "time TEXT" + ");");
    }

    /**
     * Empty. Raising the version in the constructor would keep existing files on the old schema
     * unless this is filled in.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
