/*
 * Gates a task to once a day using a time stored in preferences, and compares dotted version
 * strings part by part as integers.
 */
package com.alvitra.bsm.util

import android.content.Context
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * 86,400 seconds.
 */
private const val SECONDS_THRESHOLD = 24*60*60 // 24hrs

fun checkIf24HoursPassed(context: Context?, key: String?): Boolean {
    val preferenceHelper = PreferenceHelper(context!!)
    val lastCheckedTime = preferenceHelper.getLongValue(key!!, -1)
    // -1 means no time is stored yet, so the code falls through to saving the current time and
    // returning true.
    if(lastCheckedTime != -1L) {
        val lastUpdateCal: Calendar = Calendar.getInstance()
        lastUpdateCal.timeInMillis = lastCheckedTime
        val nowCal: Calendar = Calendar.getInstance()
        // A stored time that is not before now skips the elapsed check, so it is overwritten and
        // counts as passed.
        if (lastUpdateCal.before(nowCal)) {
            val elapsedMillis: Long = nowCal.timeInMillis - lastUpdateCal.timeInMillis
            // A gap of exactly 86,400 seconds still returns false, so only a longer gap saves a
            // new time.
            if (TimeUnit.MILLISECONDS.toSeconds(elapsedMillis) <= SECONDS_THRESHOLD) {
                return false
            }
        }
    }
    val nowCal: Calendar = Calendar.getInstance()
    preferenceHelper.saveLong(key, nowCal.timeInMillis)
    return true
}

fun allowToCheckVersionUpdate(context: Context?): Boolean{
   return checkIf24HoursPassed(context, Constants.LAST_UPDATE_KEY)
}

fun isVersionChange(serverVer: String?, appVer: String?): Boolean {
    // Check if server version value is greater than app version
    val serverVersion = serverVer?.split(".")?.toTypedArray()
    val appVersion = appVer?.split(".")?.toTypedArray()
    if(serverVersion!=null && appVersion!=null){
        // A null result means every compared part was equal, as with "1.2" against "1.2.5", which
        // counts as no change.
        getVersionChangeFlagIfValid(serverVersion, appVersion)?.let {
            return it
        } ?: kotlin.run { return false }
    }else{
        return false
    }
}

private fun getVersionChangeFlagIfValid(
    serverVersion: Array<String>,
    appVersion: Array<String>
): Boolean? {
    // Only as many parts as both versions have are compared. For example, server "1.3.0" against
    // app "1.2" gives true at index 1.
    for (i in 0 until minOf(appVersion.size, serverVersion.size)) {
        if (appVersion[i].toInt() != serverVersion[i].toInt()) {
            return appVersion[i].toInt() < serverVersion[i].toInt()
        }
    }
    return null
}
