/*
 * Tests VideoAdLimiter's daily counters. shouldIgnoreVideo compares a load count and a reveal
 * count, kept in the agp_common prefs, with limits read from kv. Videos are ignored while either
 * count is below its limit, and each counter restarts once its stored time is not today. The
 * limiter keeps the prefs it got when first loaded, so the test reaches that object by reflection
 * and clears it, and the kv keys, before and after each test.
 */
package com.wellenex.skin.videocache

import android.content.SharedPreferences
import com.chelun.support.OooO0OO.OooO0o_2
import com.vivi.qsxms.StandInTest
import com.wellenex.skin.SkinManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowSystem

class VideoAdLimiterTest : StandInTest() {
    private val limiter = VideoAdLimiter.INSTANCE
    /**
     * The kv keys for the two limits and the refresh interval, nulled around each test.
     */
    private val keys = listOf("ignore_video_all_count", "ignore_video_reveal_count", "ad_default_refresh_interval")

    /** The "agp_common" prefs VideoAdLimiter captured when it was first loaded (possibly by an earlier test). */
    private val prefs = VideoAdLimiter::class.java.getDeclaredField("prefs")
        .apply { isAccessible = true }.get(null) as SharedPreferences

    private fun config(key: String, value: String?) = OooO0o_2.OooOO0().put(SkinManager.INSTANCE.skinName, key, value)

    @Before
    fun setUp() {
        keys.forEach { config(it, null) }
        prefs.edit().clear().commit()
    }

    @After
    fun tearDown() = setUp()

    /** Robolectric's clock, the one DateUtils.isToday and the limiter see. */
    private val now get() = ShadowSystem.currentTimeMillis()

    /**
     * Writes both counts and the time each was last set; the times default to now, so only the
     * counter given an older time restarts.
     */
    private fun counts(all: Int, reveal: Int, allTime: Long = now, revealTime: Long = now) {
        prefs.edit().putInt("all_video_count", all).putInt("reveal_video_count", reveal)
            .putLong("ignore_all_video_time", allTime).putLong("ignore_reveal_video_time", revealTime).commit()
    }

    @Test
    fun loadsUpToTheLimitThenRevealsStopTheIgnore() {
        config("ignore_video_all_count", "2")
        config("ignore_video_reveal_count", "1")
        // No loads yet, so the load count is under its limit of 2 and videos are ignored; a reveal
        // at this point isn't counted.
        assertTrue(limiter.shouldIgnoreVideo())
        limiter.incrementRevealCountIfNeeded() // before the loads' limit: not counted

        repeat(2) { limiter.incrementAllVideoCount() }
        assertTrue(limiter.shouldIgnoreVideo())
        limiter.incrementRevealCountIfNeeded()
        // Two loads meet the load limit and one reveal meets the reveal limit of 1, so nothing is
        // ignored; resetting the reveal count makes it fall short again.
        assertFalse(limiter.shouldIgnoreVideo())

        limiter.resetRevealVideoCount()
        assertTrue(limiter.shouldIgnoreVideo())
    }

    @Test
    fun aNewDayRestartsEachCounter() {
        // One day back on Robolectric's clock, so DateUtils.isToday is false for that time.
        val yesterday = now - 24 * 3600_000L
        counts(50, 3, allTime = yesterday)
        // Only the stale load counter restarts: it goes from 50 to 0, which is under the limit,
        // while the reveal count stays at 3.
        assertTrue(limiter.shouldIgnoreVideo())
        assertEquals(0, prefs.getInt("all_video_count", -1))
        assertEquals(3, prefs.getInt("reveal_video_count", -1))

        counts(50, 3, revealTime = yesterday)
        // Now the reveal count restarts at 0 and the load count keeps its 50.
        assertTrue(limiter.shouldIgnoreVideo())
        assertEquals(50, prefs.getInt("all_video_count", -1))
        assertEquals(0, prefs.getInt("reveal_video_count", -1))
    }

    @Test
    fun unreadableLimitsFallBackTo50And3AndIntervalTo600() {
        config("ignore_video_all_count", "60")
        config("ignore_video_reveal_count", "4")
        config("ad_default_refresh_interval", "120")
        counts(50, 4) // both limits read: 4 < 4 fails, 50 < 60 holds
        assertTrue(limiter.shouldIgnoreVideo())
        assertEquals(120, limiter.adRefreshInterval)

        // Unreadable or blank values fall back to 50 loads, 3 reveals and an interval of 600. With
        // counts 50 and 3 both limits are met and nothing is ignored, while 49 loads or 2 reveals
        // each fall short.
        config("ignore_video_all_count", "many")
        config("ignore_video_reveal_count", " ")
        config("ad_default_refresh_interval", "soon")
        counts(50, 3)
        assertFalse(limiter.shouldIgnoreVideo())
        counts(49, 3)
        assertTrue(limiter.shouldIgnoreVideo())
        counts(50, 2)
        assertTrue(limiter.shouldIgnoreVideo())
        assertEquals(600, limiter.adRefreshInterval)
    }
}
