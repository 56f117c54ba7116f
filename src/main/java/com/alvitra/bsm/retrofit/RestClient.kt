/*
 * Builds Retrofit service implementations over one shared OkHttp client, reading JSON through
 * Gson.
 */
package com.alvitra.bsm.retrofit

import com.alvitra.bsm.BuildConfig
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RestClient {

    private val client = OkHttpClient.Builder().build()

    private fun getRetrofit(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(System.getProperty("bsm.baseUrl", BuildConfig.BASE_URL))
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build()
    }

    fun <T> buildService(service: Class<T>): T {
        // Each call builds a new Retrofit, so the base URL is read then: the bsm.baseUrl system
        // property if set, else the build value.
        return getRetrofit().create(service)
    }
}
