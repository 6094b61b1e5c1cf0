/*
 * Wraps one bidding ad with an expiry deadline fixed at construction. isValid compares the clock
 * with that deadline, and isAvailable checks that an ad is set. isReady reports the ready flag,
 * which load sets to true before it runs its callback. The listener and reload callback are only
 * stored here.
 */
package com.wellenex.skin.videocache;

import android.app.Activity;

import com.chelun.support.ad.business.OooO0OO.OooO_2;
import com.chelun.support.ad.data.OooO00o;

/**
 * 缓存的激励视频：一个竞价广告及其过期时间
 */
public final class VideoCacheModel {
    private final long expireAt;
    private boolean ready;
    private OooO00o ad;
    private OooO_2 listener;
    private ReloadCallback reloadCallback;

    /**
     * Kotlin's default-argument form: bit 4 of defaults set leaves ready at its default, false.
     * The video expires expireMillis after it is made.
     */
    public VideoCacheModel(Activity activity, String biddingId, OooO_2 listener, long expireMillis,
                           boolean ready, int defaults, Object marker) {
        this.listener = listener;
        // The deadline is absolute. A model made at 1,000 ms with expireMillis 30,000 expires at
        // 31,000, and isValid is false from then on.
        this.expireAt = System.currentTimeMillis() + expireMillis;
        // With defaults 16 and ready true the result is false; with defaults 0 the passed value is
        // kept.
        this.ready = (defaults & 16) == 0 && ready;
    }

    /**
     * Takes the bidding ad; once it is loaded the model is ready and onLoaded runs.
     */
    public void load(OooO00o ad, boolean preload, Runnable onLoaded) {
        this.ad = ad;
        // ready is set before onLoaded runs, so the callback already sees a ready model holding
        // its ad.
        this.ready = true;
        onLoaded.run();
    }

    public OooO00o getAd() {
        return ad;
    }

    public boolean isValid() {
        return System.currentTimeMillis() < expireAt;
    }

    public boolean isAvailable() {
        return ad != null;
    }

    public boolean isReady() {
        return ready;
    }

    public void setListener(OooO_2 listener) {
        this.listener = listener;
    }

    public void setReloadCallback(ReloadCallback reloadCallback) {
        this.reloadCallback = reloadCallback;
    }
}
