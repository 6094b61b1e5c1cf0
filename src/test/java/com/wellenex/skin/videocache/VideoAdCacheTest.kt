/*
 * Tests VideoAdCache. loadAd takes bidding ads answered for the cache's id and keeps them sorted
 * by price, highest first, and pollVideo hands out the highest usable one. Ads dropped on overflow
 * or expiry are reported against the ad of VideoAdManager's current video. Answers are queued per
 * id through OooO0OO.OooO00o_4.queueAnswer, and Results.reports collects the reports. setUp clears
 * the reports, the cache size kv entry and the current video, so no test sees another's.
 */
package com.wellenex.skin.videocache

import android.app.Activity
import com.chelun.support.OooO0OO.OooO0o_2
import com.chelun.support.ad.OooO0OO
import com.chelun.support.ad.data.OooO00o
import com.chelun.support.ad.model.ExtraInfo
import com.chelun.support.ad.model.GdtBidding
import com.chelun.support.ad.OooO0o.OooO00o.OooO00o_4 as Results
import com.vivi.qsxms.StandInTest
import com.wellenex.skin.SkinManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric

class VideoAdCacheTest : StandInTest() {
    private lateinit var activity: Activity
    /**
     * A new cache per test instance; each test also uses its own id, so queued answers can't cross
     * between tests.
     */
    private val cache = VideoAdCache()

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Clearing ad_cache_bidding_number makes the cache fall back to its default size.
        OooO0o_2.OooOO0().put(SkinManager.INSTANCE.skinName, "ad_cache_bidding_number", null)
        VideoAdManager.INSTANCE.currentVideo = null
        Results.reports.clear()
    }

    @After
    fun tearDown() {
        VideoAdManager.INSTANCE.currentVideo = null
    }

    private fun ad(price: Int) = OooO00o(ExtraInfo(GdtBidding("token")), price)

    /** Queues one bidding answer for the cache's id and lets the cache load it. */
    private fun bid(id: String, ad: OooO00o) {
        OooO0OO.OooO00o_4.queueAnswer(id, listOf(ad))
        cache.loadAd()
    }

    /**
     * Builds a video with the given expiry; a null ad leaves it unloaded, which pollVideo drops.
     */
    private fun video(ad: OooO00o?, expireMillis: Long) =
        VideoCacheModel(activity, "x", null, expireMillis, false, 16, null).apply { ad?.let { load(it, false) {} } }

    private fun prices() = cache.videoList.map { it.ad!!.price }

    /**
     * Each report is compared as a triple: the current video's ad, the dropped ad and a flag.
     */
    private fun reports() = Results.reports.map { Triple(it.first, it.second, it.third) }

    @Test
    fun biddingAnswersJoinSortedAndPollReturnsHighest() {
        cache.init("bid-sort", activity, 60_000)
        val best = ad(50)
        listOf(ad(20), best, ad(30)).forEach { bid("bid-sort", it) }

        // Answers arrive at 20, 50, 30 and are kept as 50, 30, 20.
        assertEquals(listOf(50, 30, 20), prices())
        assertEquals(best, cache.pollVideo()!!.ad)
        assertEquals(emptyList<Any>(), reports())
    }

    @Test
    fun overflowReportsLowestAgainstCurrentVideoAndDropsIt() {
        cache.init("bid-over", activity, 60_000)
        val lowest = ad(10)
        listOf(ad(40), lowest, ad(30)).forEach { bid("bid-over", it) }
        val current = video(ad(99), 60_000)
        VideoAdManager.INSTANCE.currentVideo = current
        bid("bid-over", ad(20)) // 4th, past the default 3
        // The list overflows, so the lowest ad, 10, is dropped and reported against current's ad.
        assertEquals(listOf(Triple(current.ad, lowest, false)), reports())

        VideoAdManager.INSTANCE.currentVideo = null
        // Without a current video, the lowest ad, now 5, is still dropped but not reported.
        bid("bid-over", ad(5))
        assertEquals("no current video, no report", 1, reports().size)
        assertEquals(listOf(40, 30, 20), prices())
    }

    @Test
    fun pollDropsExpiredAndUnloadedVideosReportingAgainstCurrentVideo() {
        val current = video(ad(99), 60_000)
        VideoAdManager.INSTANCE.currentVideo = current
        cache.init("bid-exp", activity, 60_000)
        bid("bid-exp", ad(30))
        // Re-initialised with expiry 0, so the next ad, 70, is already expired while the 30 ad
        // keeps its 60 000 ms.
        cache.init("bid-exp", activity, 0)
        val expired = ad(70)
        bid("bid-exp", expired)
        cache.addVideo(video(null, 60_000))

        // pollVideo drops the expired 70 and the unloaded video and returns the 30 ad, which stays
        // listed. Only the dropped loaded ad is reported, not the unloaded one.
        assertEquals(30, cache.pollVideo()!!.ad!!.price)
        assertEquals(listOf(30), prices())
        assertEquals(listOf(Triple(current.ad, expired, false)), reports())
    }

    @Test
    fun blankIdOnlyPrunes() {
        // With a blank id, loadAd only prunes: the expired video is removed and the answer queued
        // for " " doesn't join the list.
        cache.init(" ", activity, 60_000)
        cache.addVideo(video(ad(40), 0))
        OooO0OO.OooO00o_4.queueAnswer(" ", listOf(ad(60)))

        cache.loadAd()

        assertEquals(emptyList<Int>(), prices())
        assertNull(cache.pollVideo())
    }
}
