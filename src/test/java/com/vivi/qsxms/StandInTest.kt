/*
 * Shared base of the Robolectric tests. The companion starts one ReportServer per JVM on a free
 * port, serving a temporary copy of the stubs data file, and sets its address as the api.base.url
 * system property before any test's App is created. Tests change single answers with answer(),
 * which rewrites the copy, and the @After hook writes the original text back. idleUntil then
 * drives the main looper until the work those answers trigger has finished.
 */
package com.vivi.qsxms

import android.os.Looper
import org.junit.After
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ReportServer
import java.io.File
import java.nio.file.Files
import java.nio.file.StandardCopyOption

/**
 * Base of the tests: before Robolectric creates the App, the report stand-in runs on this machine
 * (answering from a copy of its data file) and api.base.url points the service factory at it.
 * Each test's changed answers are undone after it.
 */
@RunWith(RobolectricTestRunner::class)
abstract class StandInTest {

    /**
     * Runs after every test of every subclass, so an answer() change never carries into the next
     * test.
     */
    @After
    fun restoreAnswers() = write(original)

    companion object {
        private val original = File("stubs/server/report-data.json").readText()
        // The server reads this copy, never the file under stubs, so rewrites leave that file
        // untouched; deleteOnExit removes the copy when the JVM ends.
        val dataFile: File = File.createTempFile("report-data", ".json").apply { deleteOnExit(); writeText(original) }
        // @BeforeClass runs once per subclass, but the server and property must be set once per
        // JVM; this flag stops later classes from starting a second server.
        private var started = false

        @JvmStatic
        @BeforeClass
        fun startStandIn() {
            if (!started) {
                // Port 0 lets the OS choose a free port, which is read back from server.address to
                // build the URL.
                val server = ReportServer.start(0, dataFile)
                System.setProperty("api.base.url", "http://127.0.0.1:${server.address.port}/")
                started = true
            }
        }

        /** Rewrites one answer of the stand-in's data file. */
        fun answer(path: String, json: String) {
            // Reads the current file rather than the original, so several answer() calls in one
            // test add up; the top-level keys are request paths such as Idlttw/create.
            val data = com.google.gson.JsonParser.parseString(dataFile.readText()).asJsonObject
            data.add(path, com.google.gson.JsonParser.parseString(json))
            write(data.toString())
        }

        /** Replaces the data file in one move: the stand-in may be reading it. */
        private fun write(text: String) {
            // The text goes to a sibling file first and is then moved over the data file, so a
            // read during the change sees either the old or the new whole file, never half a
            // write.
            val copy = File("$dataFile~").apply { writeText(text) }
            Files.move(copy.toPath(), dataFile.toPath(), StandardCopyOption.ATOMIC_MOVE)
        }

        /** Runs the main looper until the condition holds, for at most 5 s. */
        fun idleUntil(condition: () -> Boolean) {
            val end = System.currentTimeMillis() + 5000
            while (!condition() && System.currentTimeMillis() < end) {
                // Each pass runs queued main-looper tasks, then sleeps 10 ms so network threads
                // can deliver before the condition is checked again.
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            // One more idle after the loop runs tasks posted by the last answer; it also runs when
            // the deadline passed, and idleUntil never throws, so callers assert afterwards.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
