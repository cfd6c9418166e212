/*
 * Retrofit call that posts Pusher channel auth parameters and returns the raw response body.
 */
package com.garbeno.drc.network

import com.garbeno.drc.model.PusherChannelAuthRequestParams
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST

interface PusherApi {

    @POST("/api/i1/channelauthentication")
    suspend fun channelAuth(@Body params: PusherChannelAuthRequestParams): ResponseBody

}
