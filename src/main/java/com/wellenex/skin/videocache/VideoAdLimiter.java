/*
 * Keeps two per-day counters in SharedPreferences, one for loaded reward videos and one for
 * reveals, and compares them with limits read from string config on each call. Every public
 * counter method first resets any counter whose stored day is not today, so counts start from zero
 * each day. incrementAllVideoCount raises the loaded count. incrementRevealCountIfNeeded raises
 * the reveal count only after the loaded count reaches its limit. shouldIgnoreVideo checks both
 * counts against their limits.
 */
package com.wellenex.skin.videocache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import com.wellenex.skin.SkinManager;
import com.wellenex.skin.shield.StringResolver;

import kotlin.text.StringsKt;

/**
 * 激励视频限制
 *
 * 获取配置
 * 计数
 */

public final class VideoAdLimiter {
    public static final VideoAdLimiter INSTANCE = new VideoAdLimiter();
    /**
     * Runs when the class first loads, so SkinManager must return an Application by then; a null
     * application there makes class initialization fail.
     */
    private static final SharedPreferences prefs = SkinManager.INSTANCE.getApplication().getSharedPreferences("agp_common", Context.MODE_PRIVATE);
    /**
     * These are defaults; each load method resets its field to the default, then overwrites it
     * when parsing succeeds.
     */
    private static int ignoreAllVideoCount = 50;
    private static int ignoreRevealVideoCount = 3;

    private VideoAdLimiter() {
    }

    private static void resetDailyCountersIfNeeded() {
        // isToday compares a timestamp with the device's current local day. The initial stored 0
        // is never today, so the first call sets the time to now and the count to 0. The two
        // counters reset independently of each other.
        if (!DateUtils.isToday(getIgnoreAllVideoTime())) {
            setIgnoreAllVideoTime(System.currentTimeMillis());
            setAllVideoCount(0);
        }
        if (!DateUtils.isToday(getIgnoreRevealVideoTime())) {
            setIgnoreRevealVideoTime(System.currentTimeMillis());
            setRevealVideoCount(0);
        }

    }

    private static int getAllVideoCount() {
        return prefs.getInt("all_video_count", 0);
    }

    private static void setAllVideoCount(int count) {
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // following getInt already sees the new count.
        prefs.edit().putInt("all_video_count", count).apply();
    }

    private static int getRevealVideoCount() {
        return prefs.getInt("reveal_video_count", 0);
    }

    private static void setRevealVideoCount(int count) {
        prefs.edit().putInt("reveal_video_count", count).apply();
    }

    private static long getIgnoreAllVideoTime() {
        return prefs.getLong("ignore_all_video_time", 0L);
    }

    private static void setIgnoreAllVideoTime(long millis) {
        prefs.edit().putLong("ignore_all_video_time", millis).apply();
    }

    private static long getIgnoreRevealVideoTime() {
        return prefs.getLong("ignore_reveal_video_time", 0L);
    }

    private static void setIgnoreRevealVideoTime(long millis) {
        prefs.edit().putLong("ignore_reveal_video_time", millis).apply();
    }

    private static int loadIgnoreAllVideoCount() {
        // Resetting to 50 first keeps a value parsed on an earlier call from surviving a later
        // null or bad value. A blank string makes parseInt throw, which leaves 50.
        ignoreAllVideoCount = 50;
        try {
            String resolve = StringResolver.INSTANCE.resolve("ignore_video_all_count");
            ignoreAllVideoCount = resolve != null ? Integer.parseInt(resolve) : ignoreAllVideoCount;
        } catch (Throwable th) {
            // 解析失败时保留默认值
        }
        return ignoreAllVideoCount;
    }

    private static int loadIgnoreRevealVideoCount() {
        ignoreRevealVideoCount = 3;
        try {
            String resolve = StringResolver.INSTANCE.resolve("ignore_video_reveal_count");
            ignoreRevealVideoCount = resolve != null ? Integer.parseInt(resolve) : ignoreRevealVideoCount;
        } catch (Throwable th) {
            // 解析失败时保留默认值
        }
        return ignoreRevealVideoCount;
    }

    /**
     * 激励视频广告是请求前判断
     *
     * @return 是否要忽略当前视频广告的请求
     */
    public final boolean shouldIgnoreVideo() {
        resetDailyCountersIfNeeded();
        // True while either count is below its limit. With the defaults of 3 and 50: 10 loads
        // gives true; 50 loads with 3 reveals gives false; 50 loads with 2 reveals gives true.
        return getRevealVideoCount() < loadIgnoreRevealVideoCount() || getAllVideoCount() < loadIgnoreAllVideoCount();
    }

    public final int getAdRefreshInterval() {
        // Returns 600 when the key is null, blank or not an integer; a parsed value is returned
        // unchanged, including zero or a negative number.
        try {
            String resolve = StringResolver.INSTANCE.resolve("ad_default_refresh_interval");
            if (resolve != null) {
                if (!StringsKt.isBlank(resolve)) {
                    return Integer.parseInt(resolve);
                }
            }
        } catch (Throwable th) {
            // 解析失败时使用默认值
        }
        return 10 * 60;
    }

    /**
     * 激励视频广告加载完成次数+1
     */
    public final void incrementAllVideoCount() {
        // The reset runs first, so a count left over from an earlier day is zeroed before it is
        // raised.
        resetDailyCountersIfNeeded();
        setAllVideoCount(getAllVideoCount() + 1);
    }

    /**
     * 用户看完的激励视频广告 >= 最小设定值时， 开始计算看完次数
     */
    public final void incrementRevealCountIfNeeded() {
        resetDailyCountersIfNeeded();
        // With the default limit of 50, nothing changes while the loaded count is 49; at 50 or
        // more, each call adds one reveal.
        if (getAllVideoCount() >= loadIgnoreAllVideoCount()) {
            setRevealVideoCount(getRevealVideoCount() + 1);
        }
    }

    /**
     * 重置看完次数
     */
    public final void resetRevealVideoCount() {
        // The reset runs first, which also zeroes a stale loaded count and refreshes both day
        // stamps.
        resetDailyCountersIfNeeded();
        setRevealVideoCount(0);
    }
}
