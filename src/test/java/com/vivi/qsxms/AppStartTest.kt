/*
 * Checks what the App's own start leaves behind once Robolectric has created it. SkinManager holds
 * the Robolectric application. AdShield keeps the config answered by the report server,
 * ProfileManager holds the saved profile, and the ad key filter holds disabled keys per platform.
 * The start's answers arrive asynchronously, so the test waits for them before asserting, and it
 * prints the state it found.
 */
package com.vivi.qsxms

import cn.eclicks.adstatistic.profile.ProfileManager
import com.chelun.support.ad.AdManager
import com.chelun.support.ad.model.AdPlatform
import com.wellenex.skin.SkinManager
import com.wellenex.skin.shield.AdShield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** The start, as Android runs it: Robolectric creates the manifest's App against the report stand-in. */
class AppStartTest : StandInTest() {

    @Test
    fun startKeepsTheStandInConfigAndProfile() {
        val app = RuntimeEnvironment.getApplication()
        assertSame(app, SkinManager.INSTANCE.application)
        val keys = AdManager.keyFilter
        // The start's two answers land separately, so the wait needs both a config and a non-empty
        // GDT key set. idleUntil returns after 5 s even if they never come, and the asserts below
        // then fail.
        idleUntil { AdShield.INSTANCE.config != null && keys.disabledKeys(AdPlatform.GDT.key).isNotEmpty() }

        val config = AdShield.INSTANCE.config
        println("config: $config")
        println("profile: ${ProfileManager.profile} (protected until ${ProfileManager.protectExpireTime})")
        AdPlatform.values().forEach { println("disabled ${it.key} keys: ${keys.disabledKeys(it.key)}") }

        // These values come from the report server's data file; answers changed by another test
        // are written back by the base class after that test, so they hold here.
        assertEquals("Welcome back: new ads are ready", config!!.tips)
        assertEquals("profile-1", ProfileManager.profile)
        assertEquals(setOf("tt-key-1", "tt-key-2"), keys.disabledKeys(AdPlatform.PANGlE.key))
        assertEquals(setOf("gt-key-1"), keys.disabledKeys(AdPlatform.GDT.key))
    }
}
