/*
 * Gson model for the second versioned_application level, which wraps the actual release record.
 */
package com.alvitra.bsm.app_update

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class VersionedApplication(
    @SerializedName("versioned_application") @Expose val versionedApplication: VersionedApplication_
)
