/*
 * Saves ad events as rows of the event_action table through the shared AdReportDbHelper and checks
 * whether a package is installed. Both depend on SkinManager's application Context. Each insert
 * opens the database, writes one row and closes the handle again.
 */
package com.wellenex.skin.db;

import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;

import com.wellenex.skin.SkinManager;
import com.wellenex.skin.model.AdEventInfo;

public final class AdReportStore {
    public static final AdReportStore INSTANCE = new AdReportStore();
    /**
     * The helper is obtained at class load, so SkinManager.INSTANCE.getApplication() must be ready before
     * AdReportStore is first used.
     */
    private static AdReportDbHelper dbHelper = AdReportDbHelper.getInstance(SkinManager.INSTANCE.getApplication());

    private AdReportStore() {
    }

    /**
     * A package counts as installed only if it has a launch intent. An installed app with no
     * launcher activity returns false.
     */
    public final boolean isAppInstalled(String packageName){
        if (packageName == null) {
            return false;
        }
        PackageManager packageManager = SkinManager.INSTANCE.getApplication().getPackageManager();
        return packageManager.getLaunchIntentForPackage(packageName) != null;
    }

    /**
     * Returns the new row id, or -1 when SQLite rejects the row or any exception is thrown. Errors
     * are swallowed, so callers must check for -1.
     */
    public final long insert(AdEventInfo info) {
        SQLiteDatabase database = dbHelper.getDatabase();
        long rowId = -1L;
        try {
            ContentValues values = new ContentValues();
            values.put("adKey", info.getAdKey());
            values.put("source", info.getSource());
            values.put("siteSet", info.getSiteSet());
            values.put("reportAction", info.getReportAction());
            values.put("type", info.getType());
            values.put("bundle", info.getBundle());
            values.put("adDisplayType", info.getAdDisplayType());
            values.put("descAd", info.getDescAd());
            values.put("material", info.getMaterial());
            values.put("scheme", info.getScheme());
            values.put("downloadUrl", info.getDownloadUrl());
            values.put("h5Local", info.getH5Local());
            values.put("adAppName", info.getAdAppName());
            values.put("adAppBundle", info.getAdAppBundle());
            values.put("adAppVersion", info.getAdAppVersion());
            values.put("adAppCompany", info.getAdAppCompany());
            values.put("uuid", info.getUuid());
            values.put("time", info.time);
            // Returning here still runs the finally block, so the handle closes on success as
            // well.
            rowId = database.insert("event_action", null, values);
            return rowId;
        } catch (Exception e) {
        } finally {
            // Closing after every insert means the next getDatabase call reopens the file.
            dbHelper.closeDatabase();
        }
        return rowId;
    }


}
