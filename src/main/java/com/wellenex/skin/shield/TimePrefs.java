/*
 * Stores three long values in the private agp_common preferences file: the app background time,
 * the new-user today time and the run-app pre-time. Getters exist only for the first two, and the
 * third is write-only here.
 */
package com.wellenex.skin.shield;

import android.content.Context;
import android.content.SharedPreferences;

import com.wellenex.skin.SkinManager;

public final class TimePrefs {
    public static final TimePrefs INSTANCE = new TimePrefs();
    /**
     * This is read once at class load, so SkinManager.INSTANCE.getApplication() must return a Context before
     * TimePrefs is first touched.
     */
    private static final SharedPreferences prefs = SkinManager.INSTANCE.getApplication()
            .getSharedPreferences("agp_common", Context.MODE_PRIVATE);

    private TimePrefs() {}

    public final long getAppBackgroundTime() {
        // Returns 0 when the key has never been written.
        return prefs.getLong("app_background_time", 0L);
    }

    public final long getNewUserTodayTime() {
        return prefs.getLong("new_user_today_time", 0L);
    }

    public final void setAppBackgroundTime(long time) {
        // apply writes to disk asynchronously, but a later get in this process sees the new value
        // at once.
        prefs.edit().putLong("app_background_time", time).apply();
    }

    public final void setNewUserTodayTime(long time) {
        prefs.edit().putLong("new_user_today_time", time).apply();
    }

    /**
     * No getter for run_app_pretime exists in this class.
     */
    public final void setRunAppPreTime(long time) {
        prefs.edit().putLong("run_app_pretime", time).apply();
    }
}
