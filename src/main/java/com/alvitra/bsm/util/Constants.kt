/*
 * Holds shared numeric constants and the preference keys for app-update data.
 */
package com.alvitra.bsm.util

object Constants {
    const val ONE = 1
    const val TWO = 2
    const val THREE = 3

    const val LAST_UPDATE_KEY = "Last App Update check Time"
    const val APP_UPDATE_URL_KEY="App Update Url"
}
