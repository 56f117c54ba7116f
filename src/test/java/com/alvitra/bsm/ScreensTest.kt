/*
 * Drives the app's screens in Robolectric and checks what each one starts. The splash hands over
 * to the main screen, and the main screen's button and the update screen's first view each fire an
 * ACTION_VIEW intent for a web address. A last test checks how the progress dialog helper stacks
 * dialogs. Each test builds its activity with buildActivity(...).setup(), acts on it and reads the
 * intent the app tried to start from the shadow application's queue. Where the app works off the
 * main thread, the test polls in real time against a deadline.
 */
package com.alvitra.bsm

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.alvitra.bsm.app_update.VersionUpdateActivity
import com.alvitra.bsm.util.Constants
import com.alvitra.bsm.util.PreferenceHelper
import com.alvitra.bsm.util.ProgressDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun splashOpensTheMainScreenAfterItsAnimation() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        assertEquals(SplashScreen::class.java.name, launch?.component?.className)
        val splash = Robolectric.buildActivity(SplashScreen::class.java, launch).setup().get()
        // The looper clock moves 900 ms ahead of real time, and nothing may have been started by
        // then, so the handover is expected only later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900))
        assertNull(shadowOf(app).nextStartedActivity)
        var next: Intent? = null
        val end = System.currentTimeMillis() + 5000
        // The splash starts the main screen and then finishes on its own thread, so wait for both.
        while ((next == null || !splash.isFinishing) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
            // Keeps the first intent seen, since each read of nextStartedActivity takes that
            // intent off the queue.
            next = next ?: shadowOf(app).nextStartedActivity
        }
        assertEquals(OpenWebSiteActivity::class.java.name, next?.component?.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun mainScreenButtonOpensTheShopInTheBrowser() {
        // A check made just now keeps the update check from asking any server.
        PreferenceHelper(app).saveLong(Constants.LAST_UPDATE_KEY, System.currentTimeMillis())
        val main = Robolectric.buildActivity(OpenWebSiteActivity::class.java).setup().get()
        assertNotNull(main.supportActionBar)
        // The click is expected to start the view intent at once, with no idling of the looper.
        main.findViewById<TextView>(R.id.openWebsite).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse("https://shop.example/"), intent.data)
    }

    @Test
    fun updateScreenOpensTheStoredDownloadUrl() {
        PreferenceHelper(app).saveString(Constants.APP_UPDATE_URL_KEY, "https://shop.example/bsm.apk")
        val update = Robolectric.buildActivity(VersionUpdateActivity::class.java).setup().get()
        assertTrue(update.window.hasFeature(Window.FEATURE_NO_TITLE))
        // Reaches the button by position as the first child of the layout's root, so reordering
        // that layout's children changes what gets clicked.
        val content = update.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        content.getChildAt(0).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse("https://shop.example/bsm.apk"), intent.data)
    }

    @Test
    fun progressDialogShowsItsMessageAndClosesTheLatest() {
        val activity = Robolectric.buildActivity(VersionUpdateActivity::class.java).setup().get()
        val theme = androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert
        // Clears any dialog the helper still holds from an earlier test, since every call goes
        // through ProgressDialog itself and not through an instance.
        ProgressDialog.closeDialog()
        ProgressDialog.showDialog("Please wait", false, activity, theme)
        val first = ShadowDialog.getLatestDialog()
        ProgressDialog.showDialog("Loading", true, activity, theme)
        val latest = ShadowDialog.getLatestDialog()
        assertEquals("Loading", latest.findViewById<TextView>(R.id.dialog_textview).text.toString())
        assertTrue(latest.isShowing)
        // One close is expected to dismiss only the newest dialog and leave the first one showing;
        // the last call then dismisses that one too.
        ProgressDialog.closeDialog()
        assertFalse(latest.isShowing)
        assertTrue(first.isShowing)
        ProgressDialog.closeDialog()
    }
}
