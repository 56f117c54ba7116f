/*
 * Shows a splash image that grows about the centre from nothing to full size over one second. A
 * listener waits for the animation to end, then starts a thread that pauses 300 ms and calls
 * launchMainScreen. launchMainScreen opens OpenWebSiteActivity and closes the splash.
 */
package com.alvitra.bsm

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity

class SplashScreen : AppCompatActivity() {
    /**
     * A value of 0.5 relative to the parent on both axes places the scale pivot at the parent's
     * centre.
     */
    private val ANIMATION_PIVOT: Float = 0.50f
    private val ANIMATION_DURATION: Int = 1000

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash_screen)

        // load the animation
        startSplashScreenAnimation()
    }

    private fun startSplashScreenAnimation() {
        // Scales X and Y from 0 to 1, so the image starts invisible and ends at its layout size.
        val scaleAnimation = ScaleAnimation(
            0f,
            1f,
            0f,
            1f,
            Animation.RELATIVE_TO_PARENT,
            ANIMATION_PIVOT,
            Animation.RELATIVE_TO_PARENT,
            ANIMATION_PIVOT
        )
        scaleAnimation.duration = ANIMATION_DURATION.toLong()

        scaleAnimation.setAnimationListener(
            AnimationEndListener()
        )

        val imageView = findViewById<ImageView>(R.id.splash_image)
        imageView.startAnimation(scaleAnimation)
    }

    private inner class AnimationEndListener : Animation.AnimationListener {
        override fun onAnimationEnd(animation: Animation) {
            object : Thread() {
                override fun run() {
                    Looper.prepare()
                    try {
                        synchronized(this) {
                            // Waiting 300 milliseconds for User Preview
                            Thread.sleep(300)
                        }
                    } catch (e: InterruptedException) {
                    }
                    // This is reached even if the sleep is interrupted, so the main screen still
                    // opens.
                    launchMainScreen()
                }
            }.start()
        }

        override fun onAnimationRepeat(animation: Animation) {}
        override fun onAnimationStart(animation: Animation) {}
    }

    /*
     * Launch Main Screen and finish the current activity
     */
    internal fun launchMainScreen() {
        startActivity(Intent(this, OpenWebSiteActivity::class.java))
        // Finishing removes the splash from the back stack, so Back on the main screen does not
        // replay it.
        finish()
    }
}
