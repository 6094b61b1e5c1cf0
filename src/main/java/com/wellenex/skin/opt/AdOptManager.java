/*
 * A singleton that runs DownloadAppData.clearAdRecordAppData on the main thread, once at once and
 * then every ten minutes. It does this by reposting one Runnable to a main-looper Handler.
 * scheduleRetentionCheck restarts the cycle and stopRetentionTask ends it.
 */
package com.wellenex.skin.opt;

import android.os.Handler;
import android.os.Looper;

import com.wellenex.skin.ad.task.DownloadAppData;

/**
 * 广告记录保留策略：记录保留时长，以及定时清理过期或已安装的广告记录
 */
public final class AdOptManager {

    public static final AdOptManager instance = new AdOptManager();

    /**
     * How long an ad record is kept, in seconds.
     */
    public static long recordTimeoutSeconds = 60 * 60;

    // Every 10 minutes while the check runs.
    private static final long RETENTION_INTERVAL_MILLIS = 10 * 60 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable retentionCheck = new Runnable() {
        @Override
        public void run() {
            DownloadAppData.INSTANCE.clearAdRecordAppData();
            // Reposting from inside run keeps the check repeating until removeCallbacks drops the
            // pending run.
            handler.postDelayed(this, RETENTION_INTERVAL_MILLIS);
        }
    };

    private AdOptManager() {
    }

    /**
     * Starts the repeating retention check; its first run is posted to the main thread.
     */
    public void scheduleRetentionCheck() {
        // Removing any pending run first means a second call restarts the one cycle rather than
        // starting a parallel one.
        handler.removeCallbacks(retentionCheck);
        handler.post(retentionCheck);
    }

    public void stopRetentionTask() {
        handler.removeCallbacks(retentionCheck);
    }
}
