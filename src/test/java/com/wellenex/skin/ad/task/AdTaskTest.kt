/*
 * Tests the download-task flow against the report server. AdTaskNetRepository asks
 * Idlttw/createPre whether a task may be made, picks a stored ad record with
 * DownloadAppData.findBestAd, calls Idlttw/create and then stores the task row in
 * download_task.db. Refusal codes from create feed AdFilter's exclusion sets. record() writes an
 * ad record under a Type into Records with a chosen age, and reset() empties Records and both
 * filter sets before each test, since they live on across tests in the JVM.
 */
package com.wellenex.skin.ad.task

import android.content.Intent
import android.content.pm.*
import android.database.sqlite.SQLiteDatabase
import com.chelun.support.ad.OooO0Oo.OooO0OO as Type
import com.chelun.support.ad.OooO0Oo.OooO_2.OooO00o as Records
import com.chelun.support.ad.filter.AdFilter
import com.chelun.support.ad.model.OooO0OO as Record
import com.google.gson.JsonParser
import com.vivi.qsxms.StandInTest
import com.wellenex.skin.config.SkinConfig
import com.wellenex.skin.download.status.DownloadStatus.*
import com.wellenex.skin.model.ApiResponse
import com.wellenex.skin.model.TaskResult
import com.wellenex.skin.opt.AdOptManager
import com.wellenex.skin.videocache.AdRequestCache
import java.util.Base64
import org.junit.*
import org.junit.Assert.*
import org.robolectric.RuntimeEnvironment.getApplication as app
import org.robolectric.Shadows.shadowOf
import server.ReportServer

class AdTaskTest : StandInTest() {

    @Before
    fun reset() {
        Records.OooO0o().forEach { Records.OooO0O0(it.adBundle) }
        AdFilter.excludedBundles.clear()
        AdFilter.excludedSourceTypes.clear()
    }

    /**
     * age is subtracted from the current time, so a record older than the pruning timeout can be
     * made without waiting.
     */
    private fun record(type: Type, source: String, bundle: String, age: Long = 0) = Record().apply {
        adSourceType = source; adBundle = bundle; createTime = System.currentTimeMillis() - age
        Records.save(type.OooO0OO(), this)
    }

    /**
     * The FollowSpot lists, given in the order tt, gt, ks, decide which types and sources
     * findBestAd may return.
     */
    private fun spot(tt: List<String>, gt: List<String>, ks: List<String> = listOf()) =
        DownloadAppData.setConfig(SkinConfig(SkinConfig.FollowSpot(tt, gt, ks)))

    /**
     * done tells a null result apart from no callback at all within idleUntil's 5 s, which the
     * assert turns into a failure.
     */
    private fun create(): TaskResult? {
        var done = false
        var result: TaskResult? = null
        AdTaskNetRepository.checkCanCreate { result = it; done = true }
        idleUntil { done }
        assertTrue(done)
        return result
    }

    /**
     * Reads the table directly through SQLite; any failure, such as the database not existing yet,
     * gives an empty list, so idleUntil can keep polling it.
     */
    private fun rows(): List<String> = runCatching {
        SQLiteDatabase.openDatabase(app().getDatabasePath("download_task.db").path, null, 1).use { db ->
            db.rawQuery("select taskId, status, bundle from download_task", null).use { c ->
                generateSequence { if (c.moveToNext()) (0..2).joinToString(" ") { c.getString(it) } else null }.toList()
            }
        }
    }.getOrDefault(listOf())

    @Test
    fun checkCanCreateStoresTheTask() {
        // adId ad-1 maps through AdRequestCache's key map to key-1, which create's log must carry
        // as ad.
        record(Type.REWARD, "tt", "com.game.a").adId = "ad-1"
        AdRequestCache.getAdKeyMap()["ad-1"] = "key-1"
        val result = create()!!
        assertEquals(listOf("1001", "50", "0"), listOf(result.id, result.reward, result.state))
        // create's request carries its log as Base64-encoded JSON in the data_n field; lastFields
        // keeps the fields of the last request for each path.
        val log = JsonParser.parseString(String(Base64.getDecoder().decode(ReportServer.lastFields["Idlttw/create"]!!["data_n"]))).asJsonObject
        assertEquals(listOf("key-1", "tt", "com.game.a", "2"), listOf("ad", "adType", "adBundle", "taskType").map { log[it].asString })
        idleUntil { rows().isNotEmpty() } // stored after the result is handed back
        assertEquals(listOf("1001 0 com.game.a"), rows())
        // A created task's bundle is excluded afterwards, so it can't be picked again.
        assertEquals(setOf("com.game.a"), AdFilter.excludedBundles)
    }

    @Test
    fun reportTaskStatusHandsOnTheBody() {
        // Only this path's answer changes, and the base class restores it after the test.
        answer("Idlttw/doTask", """{"code":7}""")
        var body: ApiResponse<Any>? = null
        AdTaskNetRepository.reportTaskStatus("1001", "2") { body = it }
        idleUntil { body != null }
        assertEquals(7, body!!.code)
    }

    @Test
    fun canCreateZeroOrNoDataGivesNoTask() {
        // canCreate 0 gives no task even though a matching record and followSpot list exist, and
        // an answer without data gives none either.
        answer("Idlttw/createPre", """{"code":0,"data":{"canCreate":0,"availableType":{"followSpot":{"tt":["999"]}}}}""")
        record(Type.REWARD, "tt", "com.game.a")
        assertNull(create())
        answer("Idlttw/createPre", """{"code":0}""")
        assertNull(create())
    }

    @Test
    fun refusedCreationExcludesTheSourceOrTheBundle() {
        record(Type.REWARD, "tt", "com.game.a")
        // Code 30004 excludes the record's source type and 30006 its bundle; each exclusion is
        // waited for because it may land after the null result is handed back.
        answer("Idlttw/create", """{"code":30004}""")
        assertNull(create())
        idleUntil { "tt" in AdFilter.excludedSourceTypes }
        assertEquals(setOf("tt") to setOf<String>(), AdFilter.excludedSourceTypes to AdFilter.excludedBundles)
        // Cleared between the two cases, so the second assert sees only what 30006 adds.
        AdFilter.excludedSourceTypes.clear()
        answer("Idlttw/create", """{"code":30006}""")
        assertNull(create())
        idleUntil { "com.game.a" in AdFilter.excludedBundles }
        assertEquals(setOf<String>() to setOf("com.game.a"), AdFilter.excludedSourceTypes to AdFilter.excludedBundles)
    }

    @Test
    fun findBestAdTakesTypesThenSourcesInOrder() {
        // Records: a is an INTERSTITIAL tt record, b a REWARD ks record, c a REWARD gt record.
        // With no config nothing is picked. When gt and ks both list "1", the gt record c is
        // chosen over the ks record b. Once a REWARD tt record d exists, it wins over c. The last
        // config lists "2" first for tt and picks the INTERSTITIAL record a.
        val best = DownloadAppData::findBestAd
        val a = record(Type.INTERSTITIAL, "tt", "a")
        val b = record(Type.REWARD, "ks", "b")
        val c = record(Type.REWARD, "gt", "c")
        DownloadAppData.setConfig(null)
        assertNull(best())
        spot(listOf("999"), listOf("2"), listOf("1"))
        assertSame(b, best())
        spot(listOf("999"), listOf("1"), listOf("1"))
        assertSame(c, best())
        val d = record(Type.REWARD, "tt", "d")
        spot(listOf("999"), listOf("1"))
        assertSame(d, best())
        spot(listOf("2", "999"), listOf()) // "999" counts only first
        assertSame(a, best())
    }

    @Test
    fun oldAndInstalledRecordsArePruned() {
        // A launcher activity for package inst makes records with bundle inst count as installed,
        // so they are pruned.
        shadowOf(app().packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("inst"),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "inst"; name = "inst.Main" } })
        // A minute past AdOptManager's record timeout, converted to milliseconds, which makes a
        // record old enough to be pruned.
        val old = AdOptManager.recordTimeoutSeconds * 1000 + 60_000
        val fresh = record(Type.REWARD, "tt", "fresh")
        record(Type.REWARD, "tt", "inst")
        record(Type.REWARD, "tt", "old", old)
        spot(listOf("999"), listOf())
        // findBestAd prunes while it searches: afterwards only fresh is left in Records.
        assertSame(fresh, DownloadAppData.findBestAd())
        assertEquals(listOf(fresh), Records.OooO0o())
        record(Type.BANNER, "gt", "inst")
        record(Type.BANNER, "gt", "old", old)
        // clearAdRecordAppData prunes records of other types the same way, but asynchronously,
        // hence the wait until one record is left.
        DownloadAppData.clearAdRecordAppData()
        idleUntil { Records.OooO0o().size == 1 }
        assertEquals(listOf(fresh), Records.OooO0o())
    }

    @Test
    fun unknownStateCodeIsAnError() {
        // An unknown code and null both map to ERROR_END instead of failing.
        assertEquals(listOf(OPEN_END, ERROR_END, ERROR_END), listOf("3", "7", null).map(DownloadAppData::stateFromCode))
    }
}
