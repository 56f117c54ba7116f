/*
 * Checks the main screen's once-a-day update check against a MockWebServer. Each test queues one
 * answer, resumes OpenWebSiteActivity and confirms the request path. It then watches whether the
 * app starts VersionUpdateActivity and finishes. The stored last-check time decides whether a
 * resume sends a request at all.
 */
package com.alvitra.bsm

import android.content.Intent
import com.alvitra.bsm.app_update.VersionUpdateActivity
import com.alvitra.bsm.util.Constants
import com.alvitra.bsm.util.PreferenceHelper
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class UpdateCheckTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()

    @Before
    fun pointTheAppAtTheMockServer() {
        server.start()
        // This is set before any activity is built, so that requests made on resume can reach this
        // server.
        System.setProperty("bsm.baseUrl", server.url("/").toString())
    }

    @After
    fun stopTheMockServer() = server.shutdown()

    private fun release(version: String) = MockResponse().setBody(
        """{"success":true,"message":"","data":{"versioned_application":{"versioned_application":
        {"version":"$version","url":"https://shop.example/bsm-$version.apk","forced":false,
        "build_notes":"","is_beta":false}}}}"""
    )

    /** Resumes a new main screen against [answer]; returns it and the activity it then starts. */
    private fun resumeMainScreen(answer: MockResponse): Pair<OpenWebSiteActivity, Intent?> {
        server.enqueue(answer)
        val main = Robolectric.buildActivity(OpenWebSiteActivity::class.java).setup().get()
        assertEquals(
            "/versioned_applications/latest?name=ltdbsm&platform=android",
            server.takeRequest(5, TimeUnit.SECONDS)?.path
        )
        // The looper is not idled here; only real time passes, up to one second, and the returned
        // intent is null if nothing was started.
        var next: Intent? = null
        val end = System.currentTimeMillis() + 1000
        // The callback starts the update screen and then finishes on OkHttp's thread; wait for both.
        while ((next == null || !main.isFinishing) && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            next = next ?: shadowOf(app).nextStartedActivity
        }
        return main to next
    }

    @Test
    fun newerVersionOpensTheUpdateScreen() {
        val (main, next) = resumeMainScreen(release("1.2.0"))
        assertEquals(VersionUpdateActivity::class.java.name, next?.component?.className)
        assertEquals(
            "https://shop.example/bsm-1.2.0.apk",
            PreferenceHelper(app).getStringValue(Constants.APP_UPDATE_URL_KEY, "")
        )
        assertTrue(main.isFinishing)
    }

    @Test
    fun sameOrOlderVersionOrAFailedAnswerStaysOnTheMainScreen() {
        // These are two releases the test treats as not newer, a server error and a dropped
        // connection, and none of them may open the update screen.
        val answers = listOf(
            release("1.1.0"), release("1.0.9"), MockResponse().setResponseCode(500),
            MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)
        )
        for (answer in answers) {
            // Setting the stamp to 0 makes each round count as over 24 hours, so each new activity
            // sends the request that takeRequest expects.
            PreferenceHelper(app).saveLong(Constants.LAST_UPDATE_KEY, 0)
            val (main, next) = resumeMainScreen(answer)
            assertNull(next)
            assertFalse(main.isFinishing)
        }
        // At least one failed answer is expected to be logged under that tag with that prefix.
        assertNotNull(ShadowLog.getLogsForTag("tag").find { it.msg.startsWith("error123") })
    }

    @Test
    fun secondResumeWithin24HoursSendsNoRequest() {
        val controller = Robolectric.buildActivity(OpenWebSiteActivity::class.java).setup()
        assertNotNull(server.takeRequest(5, TimeUnit.SECONDS))
        // The first resume stamped the check time, so a resume moments later must send nothing
        // within the 500 ms wait.
        controller.pause().resume()
        assertNull(server.takeRequest(500, TimeUnit.MILLISECONDS))
    }
}
