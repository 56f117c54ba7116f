/*
 * Gson model of one release. OpenWebSiteActivity reads only version, to compare it with the
 * installed versionName, and url, which it saves as the download link.
 */
package com.alvitra.bsm.app_update

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class VersionedApplication_(
    @SerializedName("version") @Expose val version: String,
    @SerializedName("url") @Expose val url: String,
    @SerializedName("forced") @Expose val forced: Boolean,
    @SerializedName("build_notes") @Expose val buildNotes: String,
    @SerializedName("is_beta") @Expose val isBeta: Boolean
)
