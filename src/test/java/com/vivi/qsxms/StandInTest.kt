package com.vivi.qsxms

import android.os.Looper
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ReportServer
import java.io.File

/**
 * Base of the tests: before Robolectric creates the App, the report stand-in runs on this machine
 * (answering from a copy of its data file) and api.base.url points the service factory at it.
 */
@RunWith(RobolectricTestRunner::class)
abstract class StandInTest {

    companion object {
        val dataFile: File = File.createTempFile("report-data", ".json").apply { deleteOnExit() }
        private val original = File("stubs/server/report-data.json").readText()
        private var started = false

        @JvmStatic
        @BeforeClass
        fun startStandIn() {
            dataFile.writeText(original)
            if (!started) {
                val server = ReportServer.start(0, dataFile)
                System.setProperty("api.base.url", "http://127.0.0.1:${server.address.port}/")
                started = true
            }
        }

        /** Rewrites one answer of the stand-in's data file. */
        fun answer(path: String, json: String) {
            val data = com.google.gson.JsonParser.parseString(dataFile.readText()).asJsonObject
            data.add(path, com.google.gson.JsonParser.parseString(json))
            dataFile.writeText(data.toString())
        }

        /** Runs the main looper until the condition holds, for at most 5 s. */
        fun idleUntil(condition: () -> Boolean) {
            val end = System.currentTimeMillis() + 5000
            while (!condition() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
