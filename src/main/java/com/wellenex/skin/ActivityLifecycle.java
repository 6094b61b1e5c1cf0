/*
 * Activity callback that SkinInitializer registers with ForegroundMonitor. On each activity start
 * it calls AdShield.reportProfile, clears DownloadAppData's ad record data and then passes the
 * activity to the configured listener's onActivityResumed. On app background it only forwards
 * onAppBackground. Forwarding is skipped whenever SkinManager has no config or no listener.
 */
package com.wellenex.skin;

import android.app.Activity;

import com.wellenex.skin.ad.task.DownloadAppData;
import com.wellenex.skin.listener.ActivityListener;
import com.wellenex.skin.shield.ActivityCallback;
import com.wellenex.skin.shield.AdShield;

public final class ActivityLifecycle implements ActivityCallback {

    ActivityLifecycle() {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        AdShield.INSTANCE.reportProfile();
        DownloadAppData.INSTANCE.clearAdRecordAppData();
        final ActivityListener skinProvider = SkinManager.INSTANCE.getSkinProvider();
        if (skinProvider != null) {
            skinProvider.onActivityResumed(activity);
        }
    }

    @Override
    public void onAppBackground() {
        final ActivityListener skinProvider = SkinManager.INSTANCE.getSkinProvider();
        if (skinProvider != null) {
            skinProvider.onAppBackground();
        }
    }
}
