/*
 * Stores and reads long and string values in one private shared-preferences file, BSM_PREFERENCE,
 * that every instance opens by the same name.
 */
package com.alvitra.bsm.util

import android.content.Context
import android.content.SharedPreferences

class PreferenceHelper(private val context: Context) {

    private val PREFS_NAME = "BSM_PREFERENCE"
    private val sharedPref: SharedPreferences=
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun saveLong(key: String, value: Long){
        val editor: SharedPreferences.Editor = sharedPref.edit()
        editor.putLong(key, value)
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        editor.apply()
    }

    fun saveString(key: String, value: String){
        val editor: SharedPreferences.Editor = sharedPref.edit()
        editor.putString(key, value)
        editor.apply()
    }

    /**
     * Returns defaultValue when the key is absent.
     */
    fun getLongValue(key: String, defaultValue: Long) : Long{
        return sharedPref.getLong(key, defaultValue)
    }

    fun getStringValue(key: String, defaultValue: String) : String?{
        return sharedPref.getString(key, defaultValue)
    }

}
