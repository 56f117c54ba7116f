package com.alvitra.bsm

import android.app.Activity
import android.content.Intent
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Starts the app in Robolectric, its host here; not a test, and left out of the test run.
 * It starts the launcher activity that the manifest names, lets the main looper run in step with
 * real time for five seconds, starts each activity of the app that the app asks for, and prints
 * each screen as it comes up and each intent that leaves the app.
 */
@RunWith(RobolectricTestRunner::class)
class Launcher {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            val component = intent?.component
            if (component?.packageName == app.packageName) {
                println("Screen: ${component!!.className}")
                @Suppress("UNCHECKED_CAST")
                Robolectric.buildActivity(Class.forName(component.className) as Class<Activity>, intent).setup()
            } else if (intent != null) {
                println("Leaves the app: $intent")
            }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            intent = shadowOf(app).nextStartedActivity
        }
    }
}
