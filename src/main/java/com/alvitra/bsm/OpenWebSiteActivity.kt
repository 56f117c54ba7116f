/*
 * Shows a screen whose button opens the url field in an app that handles ACTION_VIEW, and checks
 * the update endpoint on every resume when allowToCheckVersionUpdate permits. The Retrofit
 * callback passes a successful response to parseResponse. parseResponse compares the server's
 * version string with the installed versionName using isVersionChange. When they differ, it saves
 * the download url under APP_UPDATE_URL_KEY, starts VersionUpdateActivity and finishes this
 * screen. The url is saved before the update screen starts, so that screen has it when it reads
 * the preference.
 */
package com.alvitra.bsm

import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.alvitra.bsm.app_update.ApiService
import com.alvitra.bsm.app_update.AppUpdateResponse
import com.alvitra.bsm.app_update.VersionUpdateActivity
import com.alvitra.bsm.retrofit.RestClient
import com.alvitra.bsm.util.Constants
import com.alvitra.bsm.util.PreferenceHelper
import com.alvitra.bsm.util.allowToCheckVersionUpdate
import com.alvitra.bsm.util.isVersionChange
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OpenWebSiteActivity : AppCompatActivity() {
    /**
     * This is read on each click, so any change to it takes effect on the next tap.
     */
    private var url: String = "https://shop.example/"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_open_web_site)

        // Set this Activity's action bar to be the Toolbar.
        val toolbar: Toolbar = findViewById(R.id.my_toolbar)
        setSupportActionBar(toolbar)
        val button = findViewById<Button>(R.id.openWebsite)
        button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val uri = Uri.parse(url) // missing 'http://' will cause crashed

                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // This runs on every return to the foreground, not only at creation, so each resume can
        // redirect to the update screen.
        checkForUpdate()
    }

    private fun checkForUpdate() {
        // When this gate returns false, no request is made and the screen stays as it is.
        if (allowToCheckVersionUpdate(this)) {
            val apiService = RestClient.buildService(ApiService::class.java)
            // Sends the request as versioned_applications/latest?name=ltdbsm&platform=android.
            val call = apiService.getUpdateInfo("ltdbsm","android")
            // The request runs off the main thread. On Android, Retrofit delivers these callbacks
            // on the main thread, so parseResponse can start activities directly.
            call.enqueue(object : Callback<AppUpdateResponse> {
                override fun onResponse(
                    call: Call<AppUpdateResponse>,
                    response: Response<AppUpdateResponse>
                ) {
                    // Only 2xx responses are parsed. Any other status leaves the user on this
                    // screen with nothing shown.
                    if (response.isSuccessful) {
                        parseResponse(response)
                    }
                }
                // Network and conversion errors are only logged, and the user stays on this
                // screen.
                override fun onFailure(call: Call<AppUpdateResponse>, t: Throwable) {
                    Log.i("tag", "error123 " + t.message)
                }

            })
        }
    }
    private fun parseResponse(response: Response<AppUpdateResponse>) {
        val updateResponse = response.body()!!
        // The JSON nests versioned_application twice:
        // data.versioned_application.versioned_application holds version and url.
        val versionedApplication = updateResponse.data.versionedApplication.versionedApplication
        //Checking if new update is available or not
        val packageInfo: PackageInfo =
            packageManager.getPackageInfo(packageName, 0)
        val latestVersionName: String = versionedApplication.version
        val appCurrentVersion: String = packageInfo.versionName
        // When this returns true, the user leaves this screen for the update screen.
        if (isVersionChange(latestVersionName, appCurrentVersion)) {
            val context = this@OpenWebSiteActivity
            val preferenceHelper = PreferenceHelper(context)
            // The key must match the one VersionUpdateActivity reads.
            preferenceHelper.saveString(Constants.APP_UPDATE_URL_KEY, versionedApplication.url)

            val intent = Intent(context, VersionUpdateActivity::class.java)
            startActivity(intent)
            // Finishing removes this screen from the back stack, so Back on the update screen does
            // not return here.
            finish()
        }
    }
}
