package com.garbeno.drc.network

import com.garbeno.room.controller.core.datastore.PrefsDataStoreImpl
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the stored pairing token to every request; before pairing there is none and the request
 * goes out as it is.
 */
class AuthInterceptor @Inject constructor(
    private val prefsDataStoreImpl: PrefsDataStoreImpl,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val accessToken = prefsDataStoreImpl.accessToken.replayCache.firstOrNull().orEmpty()
        val request = if (accessToken.isBlank()) {
            chain.request()
        } else {
            chain.request().newBuilder().header("Authorization", "Bearer $accessToken").build()
        }
        return chain.proceed(request)
    }
}
