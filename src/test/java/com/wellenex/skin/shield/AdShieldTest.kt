/*
 * Tests AdShield against the report server. reportProfile uses two paths: Dassp/diadal answers the
 * config and Dassp/addks answers the profile and disabled keys. checkAdUpdate fetches the config
 * again and tells its callback whether it took it. clearShield runs before the class and after
 * each test, so letStartLand can tell when the next start's answers have landed. The kv entry
 * filter_ad_update_probabity decides whether checkAdUpdate sends its request at all, and
 * shield_valid_time sets how large a timestamp offset is still accepted.
 */
package com.wellenex.skin.shield

import cn.eclicks.adstatistic.profile.ProfileManager
import com.chelun.support.OooO0OO.OooO0o_2
import com.chelun.support.ad.AdManager
import com.chelun.support.ad.model.AdPlatform
import com.chelun.support.net.NetClient
import com.vivi.qsxms.StandInTest
import com.wellenex.skin.api.ReportApi
import com.wellenex.skin.videocache.VideoCacheManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import server.ReportServer
import java.util.Base64

/** AdShield against the report stand-in; each test first lets the start's own two answers land. */
class AdShieldTest : StandInTest() {
    private val shield = AdShield.INSTANCE
    private val keys = AdManager.keyFilter

    companion object {
        private const val DIADAL = "Dassp/diadal"
        private const val ADDKS = "Dassp/addks"
        /**
         * A getter, so each use fetches the kv again through OooO0o_2.OooOO0().
         */
        private val kv get() = OooO0o_2.OooOO0()

        /** Clears what the start sets, so the next start's answers can be waited for, and the kv. */
        @JvmStatic
        @BeforeClass
        fun clearShield() {
            AdShield.INSTANCE.config = null
            AdManager.keyFilter.clearDisabledKeys()
            ProfileManager.saveProfile(null, null)
            kv.put("", "filter_ad_update_probabity", null)
            kv.put("", "shield_valid_time", null)
        }
    }

    @Before
    fun letStartLand() {
        // The App's start sends both requests; waiting for both answers keeps them from landing
        // mid-test over what the test set.
        idleUntil { shield.config != null && keys.disabledKeys(AdPlatform.GDT.key).isNotEmpty() }
        // Nulled so asserts can see whether checkAdUpdate passed its config on.
        VideoCacheManager.INSTANCE.updateConfig(null)
    }

    @After
    fun restore() {
        clearShield()
    }

    /**
     * timestampOffset is what checkAdUpdate measures against the valid time; the default 0 makes
     * the answer fresh.
     */
    private fun diadal(tips: String, offset: Long = 0, code: Int = 0) =
        answer(DIADAL, """{"code":$code,"data":{"tips":"$tips","timestampOffset":$offset}}""")

    /** checkAdUpdate with the request always sent; every answer it gives. */
    private fun check(force: Boolean): List<Boolean> {
        // With 100 the request is always sent; with no value, checkAdUpdate answers true without a
        // request (see checkAdUpdateWithoutProbabilityAnswersTrueAtOnce).
        kv.put("", "filter_ad_update_probabity", "100")
        val answers = mutableListOf<Boolean>()
        shield.checkAdUpdate(force) { answers += it }
        idleUntil { answers.isNotEmpty() }
        return answers
    }

    /**
     * Every platform key is listed, including those with an empty set.
     */
    private fun disabled() = AdPlatform.values().associate { it.key to keys.disabledKeys(it.key) }

    @Test
    fun reportProfileKeepsConfigSavesProfileAndDisablesKeysPerPlatform() {
        diadal("profile tips")
        answer(ADDKS, """{"code":0,"data":{"profile":"profile-2","protectExpireTime":42,
            "disableKeys":{"tt":["tt-9"],"gt":["gt-8","gt-9"],"ks":["ks-9"]}}}""")

        // One call updates the config, the profile and the disabled keys from two answers, which
        // are waited for together.
        shield.reportProfile()
        idleUntil { shield.config?.tips == "profile tips" && ProfileManager.profile == "profile-2" }

        assertEquals("profile tips", shield.config!!.tips)
        assertEquals(42L, ProfileManager.protectExpireTime)
        val expected = mapOf(
            AdPlatform.PANGlE.key to setOf("tt-9"),
            AdPlatform.GDT.key to setOf("gt-8", "gt-9"),
            AdPlatform.KS.key to setOf("ks-9"),
        )
        assertEquals(expected, disabled().filterValues { it.isNotEmpty() })
        // The addks request sends the profile saved before it, profile-1 from the start, with the
        // same timestamp as its own timestamp field.
        val sent = ReportServer.lastFields[ADDKS]!!
        val log = String(Base64.getDecoder().decode(sent["data_n"]))
        assertEquals("""{"profile":"profile-1","timestamp":${sent["timestamp"]}}""", log)
    }

    @Test
    fun reportProfileClearsDisabledKeysWhenAddksHasNoData() {
        // An addks answer without data clears every platform's disabled keys but leaves the saved
        // profile as it was.
        answer(ADDKS, """{"code":0}""")

        shield.reportProfile()
        idleUntil { disabled().values.all { it.isEmpty() } }

        assertEquals(emptySet<String>(), disabled().values.flatten().toSet())
        assertEquals("profile-1", ProfileManager.profile)
    }

    @Test
    fun checkAdUpdateAcceptsFreshConfigAndShowsTipsOnlyWhenForced() {
        diadal("fresh tips")

        // A forced check shows the tips as a toast. The unforced check also takes the config but
        // shows no toast, so the count stays at 1.
        assertEquals(listOf(true), check(force = true))
        assertEquals("fresh tips", VideoCacheManager.INSTANCE.config!!.tips)
        assertSame(shield.config, VideoCacheManager.INSTANCE.config)
        assertEquals("fresh tips", ShadowToast.getTextOfLatestToast())

        assertEquals(listOf(true), check(force = false))
        assertEquals(1, ShadowToast.shownToastCount())
    }

    @Test
    fun checkAdUpdateRefusesStaleConfigAndKeepsOldConfig() {
        val old = shield.config!!.tips
        // An offset of 700 either way is refused under the default valid time, and the old config
        // stays. Once shield_valid_time is 1000, the last answer, at -700, is taken even unforced.
        for (offset in listOf(700L, -700L)) {
            diadal("stale $offset", offset)
            assertEquals(listOf(false), check(force = true))
            assertEquals(old, shield.config!!.tips)
        }
        // Refused answers never reach VideoCacheManager and never show their tips.
        assertNull(VideoCacheManager.INSTANCE.config)
        assertEquals(0, ShadowToast.shownToastCount())

        kv.put("", "shield_valid_time", "1000")
        assertEquals(listOf(true), check(force = false))
        assertEquals("stale -700", shield.config!!.tips)
    }

    @Test
    fun checkAdUpdateRefusesNonZeroCodeAndKeepsOldConfig() {
        val old = shield.config
        // A nonzero code is refused just like a stale answer.
        diadal("refused tips", code = 1)

        assertEquals(listOf(false), check(force = true))
        assertSame(old, shield.config)
        assertNull(VideoCacheManager.INSTANCE.config)
    }

    @Test
    fun checkAdUpdateWithoutProbabilityAnswersTrueAtOnce() {
        val answers = mutableListOf<Boolean>()
        // No probability is set, so the callback runs before checkAdUpdate returns and no wait is
        // needed.
        shield.checkAdUpdate(true) { answers += it }
        assertEquals(listOf(true), answers)
    }

    @Test
    fun otherReportCallsReachStandInAndComeBackParsed() {
        // NetClient builds the service from api.base.url, so every call reaches the report server.
        // The first two calls return the raw body string and the rest return parsed bodies.
        val api = NetClient.getService(ReportApi::class.java)
        val ok = """{"code":0,"data":"ok"}"""
        assertEquals(ok, api.reportCurStat("1", "a", "c", "l", "i", "b").execute().body())
        assertEquals(ok, api.adReport("k", "s", "ss", "t", "ty", "b", 1, "d", "m", "sc", "du", "h5",
            "an", "ab", "av", "ac", "u").execute().body())
        val pre = api.createPre("b", "d", 1L).execute().body()!!
        assertEquals(listOf("999"), pre.data!!.availableType!!.followSpot!!.tt)
        assertEquals("1001", api.create("b", "d", 1L).execute().body()!!.data!!.taskId)
        for (call in listOf(api.doTask("b", "d", 1L), api.reward("b", "d", 1L), api.mwhd("b", "c", "t"))) {
            assertEquals(0, call.execute().body()!!.code)
        }
    }
}
