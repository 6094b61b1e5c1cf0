/*
 * Tests SkinManager's start inside the App Robolectric creates. init keeps its config and
 * application and writes the first-run time once. ForegroundMonitor counts activities and tells
 * the config's ActivityListener about going to background and coming back. The screen receiver
 * refreshes push at most once per 10 s. Robolectric builds a new App per test while static fields
 * live on in the JVM, so freshProcess resets those statics, then waits for the start's own profile
 * report so later checks see only what each test triggers.
 */
package com.wellenex.skin

import android.app.Activity
import android.content.Intent
import android.os.Looper
import cn.eclicks.adstatistic.profile.ProfileManager
import com.chelun.support.push.PushManager
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.vivi.qsxms.StandInTest
import com.wellenex.skin.listener.ActivityListener
import com.wellenex.skin.shield.AdShield
import com.wellenex.skin.shield.ForegroundMonitor
import com.wellenex.skin.shield.TimePrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The SDK's start, foreground tracking and screen receiver, as the App Robolectric creates starts them. */
class SkinStartTest : StandInTest() {
    /**
     * Two empty activities: only Skipped is ever put on the whitelist.
     */
    class Plain : Activity()
    class Skipped : Activity()

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Filled by the listener installed in freshProcess, in call order: the string "background" for
     * onAppBackground and the activity itself for onActivityResumed.
     */
    private val events = mutableListOf<Any>()

    /** Each test is a fresh app process: restore the process-wide state, then let the App's own report land. */
    @Before
    fun freshProcess() {
        /**
         * firstLaunch and lastTriggerTime are private statics, reset by reflection; otherwise an
         * earlier test's launch or screen-on would change this test's first switch and the 10 s
         * throttle.
         */
        setStatic(ForegroundMonitor::class.java, "firstLaunch", true)
        setStatic(ScreenStateHelper::class.java, "lastTriggerTime", 0L)
        ForegroundMonitor.setActivityCount(0)
        PushManager.getInstance().refreshes.clear()
        PushAutoTrackHelper.broadcasts.clear()
        /**
         * The action is empty: it only waits for the report the App's start already sent, so that
         * report can't land later and be taken for one this test caused.
         */
        reportsProfile {}
        /**
         * Installed after the start, so events holds only what this test's activities cause.
         */
        SkinManager.INSTANCE.config.listener = object : ActivityListener {
            override fun onAppBackground() { events += "background" }
            override fun onActivityResumed(activity: Activity) { events += activity }
        }
    }

    @Test
    fun startKeepsConfigWritesFirstRunOnceRegistersAndReports() {
        // The App's start registers exactly one receiver, the screen receiver exercised in
        // screenOnRefreshesPushAtMostOnceIn10s.
        assertEquals(1, shadowOf(app).registeredReceivers.size)
        buildActivity(Plain::class.java).setup()
        assertEquals(1, ForegroundMonitor.getActivityCount())

        val config = SkinManager.SkinConfig()
        // With newUserTodayTime at 0, init writes a positive time; with it at 1, as in the second
        // init below, init must leave it unchanged.
        TimePrefs.INSTANCE.newUserTodayTime = 0
        // reportsProfile nulls the config and profile first, so true shows that this init call
        // sent the report itself.
        assertTrue(reportsProfile { SkinManager.INSTANCE.init(app, config) })
        assertSame(config, SkinManager.INSTANCE.config)
        assertSame(app, SkinManager.INSTANCE.application)
        assertTrue(TimePrefs.INSTANCE.newUserTodayTime > 0)

        TimePrefs.INSTANCE.newUserTodayTime = 1
        reportsProfile { SkinManager.INSTANCE.init(app, config) }
        assertEquals(1L, TimePrefs.INSTANCE.newUserTodayTime)
    }

    @Test
    fun returnFromBackgroundReachesListenerAndReportsAgain() {
        val main = buildActivity(Plain::class.java).setup()
        // Stopping the only counted activity takes the count to zero, which calls onAppBackground.
        main.pause().stop()
        assertEquals(listOf("background"), events)

        // Coming back from background sends a new profile report and calls onActivityResumed with
        // that activity; the first resume at setup gave no event because the first switch is
        // swallowed.
        assertTrue(reportsProfile { main.restart().resume() })
        assertEquals(listOf("background", main.get()), events)
    }

    @Test
    fun screenOnRefreshesPushAtMostOnceIn10s() {
        // Both screen-on broadcasts reach PushAutoTrackHelper, but the second falls inside the 10
        // s window, so only one refresh is recorded.
        repeat(2) { app.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON)) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(""), PushManager.getInstance().refreshes)
        assertEquals(2, PushAutoTrackHelper.broadcasts.size)

        // lastTriggerTime is moved back instead of waiting. At 5 000 ms ago the user-present
        // broadcast is still inside the window, so the count stays 1; at 10 001 ms ago it is past
        // it, so a second refresh happens.
        for ((ago, refreshes) in listOf(5_000L to 1, 10_001L to 2)) {
            setStatic(ScreenStateHelper::class.java, "lastTriggerTime", System.currentTimeMillis() - ago)
            app.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(refreshes, PushManager.getInstance().refreshes.size)
        }
    }

    @Test
    fun whitelistedActivityDoesNotKeepAppInForeground() {
        // The whitelisted activity is not counted. Once main stops, the count is zero and
        // background fires although skipped is still started, and stopping skipped changes neither
        // the count nor events.
        SkinManager.INSTANCE.config.whitelist = listOf(Skipped::class.java.name)
        val main = buildActivity(Plain::class.java).setup()
        val skipped = buildActivity(Skipped::class.java).setup()
        main.pause().stop()
        assertEquals(listOf("background"), events)

        skipped.pause().stop()
        assertEquals(0, ForegroundMonitor.getActivityCount())
        assertEquals(listOf("background"), events)
    }

    @Test
    fun firstSwitchToForegroundIsSwallowed() {
        // firstLaunch was reset to true, so this first activity is counted but its switch to
        // foreground reaches no listener.
        buildActivity(Plain::class.java).setup()
        assertEquals(1, ForegroundMonitor.getActivityCount())
        assertEquals(emptyList<Any>(), events)
    }

    /** True when the action sends the profile report and both answers arrive. */
    private fun reportsProfile(action: () -> Unit): Boolean {
        // Nulling both first means the wait below can end only on a report sent after this point.
        AdShield.INSTANCE.config = null
        ProfileManager.saveProfile(null, null)
        action()
        idleUntil { AdShield.INSTANCE.config != null && ProfileManager.profile != null }
        // Checked again because idleUntil also returns when its 5 s run out.
        return AdShield.INSTANCE.config != null && ProfileManager.profile != null
    }

    /**
     * Writes a private static field; the null receiver works only because the field is static.
     */
    private fun setStatic(type: Class<*>, name: String, value: Any) =
        type.getDeclaredField(name).run { isAccessible = true; set(null, value) }
}
