/*
 * Gson wrapper for the data object, holding the outer versioned_application entry.
 */
package com.alvitra.bsm.app_update

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("versioned_application") @Expose val versionedApplication: VersionedApplication
)
