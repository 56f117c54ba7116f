/*
 * Gson model of the update endpoint's top-level JSON: a success flag, a message and the nested
 * data object.
 */
package com.alvitra.bsm.app_update

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AppUpdateResponse(
    @SerializedName("success") @Expose val success: Boolean,
    @SerializedName("message") @Expose val message: String,
    @SerializedName("data") @Expose val data: Data
)
