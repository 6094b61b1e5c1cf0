/*
 * Tests AdReportStore. insert writes an AdEventInfo as one event_action row and returns increasing
 * row ids, and isAppInstalled is true only for a package with a launcher activity. Rows are read
 * back with raw SQL from column 1 on, skipping _id, so each row lines up with the AdEventInfo
 * constructor's arguments.
 */
package com.wellenex.skin.db

import android.content.Intent
import android.content.pm.*
import com.vivi.qsxms.StandInTest
import com.wellenex.skin.model.AdEventInfo
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.RuntimeEnvironment.getApplication as app
import org.robolectric.Shadows.shadowOf

class AdReportStoreTest : StandInTest() {

    @Test
    fun insertWritesRowsWithTheirColumns() {
        val ids = listOf(
            AdEventInfo("k1", "tt", "s1", "click", "1", "com.a", 2, "d1", "m1", "sc1", "u1", "h1", "A", "com.a", "1.0", "Co", "id1", 111),
            AdEventInfo(adKey = "k2", source = "gt", adDisplayType = 5, time = 222)
        ).map { AdReportStore.INSTANCE.insert(it) }
        // Only the order of the ids is checked, since the table outlives one test and its ids
        // don't restart.
        assertTrue(ids[0] > 0 && ids[1] > ids[0])
        // read through the store's helper: it keeps the JVM's first Application
        val rows = AdReportDbHelper.getInstance(app()).readableDatabase.rawQuery("select * from event_action where _id >= ${ids[0]} order by _id", null).use { c ->
            generateSequence { if (c.moveToNext()) (1 until c.columnCount).map { c.getString(it) } else null }.toList()
        }
        // The second event leaves its optional fields null, so its row has nulls between source
        // and display type and between display type and time; getString returns the integer
        // columns as strings.
        assertEquals(listOf(
            listOf("k1", "tt", "s1", "click", "1", "com.a", "2", "d1", "m1", "sc1", "u1", "h1", "A", "com.a", "1.0", "Co", "id1", "111"),
            listOf("k2", "gt", null, null, null, null, "5") + List(10) { null } + "222"), rows)
    }

    @Test
    fun installedOnlyWithALaunchIntent() {
        val pm = shadowOf(app().packageManager)
        // com.c is installed but has no launcher activity, so it counts as not installed, and null
        // also gives false.
        pm.installPackage(PackageInfo().apply { packageName = "com.c"; applicationInfo = ApplicationInfo().apply { packageName = "com.c" } })
        pm.addResolveInfoForIntent(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.b"),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.b"; name = "com.b.Main" } })
        assertEquals(listOf(true, false, false), listOf("com.b", "com.c", null).map { AdReportStore.INSTANCE.isAppInstalled(it) })
    }
}
