/*
 * Retrofit GET for the latest version record, filtered by the app name and platform query
 * parameters.
 */
package com.alvitra.bsm.app_update

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface ApiService {
    @GET("versioned_applications/latest")
    fun getUpdateInfo(
        @Query("name") name: String,
        @Query("platform") platform: String
    ): Call<AppUpdateResponse>
}
