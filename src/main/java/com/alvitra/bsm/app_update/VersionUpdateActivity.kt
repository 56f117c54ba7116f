/*
 * Shows the update screen without a title bar. updateApp opens the download url that
 * OpenWebSiteActivity saved in preferences before starting this screen.
 */
package com.alvitra.bsm.app_update

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import com.alvitra.bsm.R
import com.alvitra.bsm.util.Constants
import com.alvitra.bsm.util.PreferenceHelper

class VersionUpdateActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before setContentView, because window features can only be requested
        // before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_version_update)

    }

    /**
     * Its public single-View signature matches the form that android:onClick layout attributes
     * call.
     */
    fun updateApp(view: View) {
        val preferenceHelper = PreferenceHelper(this)
        //To update download App from this url
        val gotoDownload = Intent(Intent.ACTION_VIEW)
        gotoDownload.data = Uri.parse(
            preferenceHelper.getStringValue(
                Constants.APP_UPDATE_URL_KEY,
                ""
            )
        )
        startActivity(gotoDownload)
    }


}
