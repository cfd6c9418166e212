/*
 * Retrofit calls for pairing the control pad, unpairing it and refreshing its pairing token;
 * pairing and refreshing both return a PairingResponse.
 */
package com.garbeno.drc.network

import com.garbeno.drc.model.PairingRequestParams
import com.garbeno.drc.model.PairingResponse
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface PairingApi {

    @POST("/api/i1/confroomdevice/controlpad/pair/")
    suspend fun pair(@Body params: PairingRequestParams): PairingResponse

    @PUT("/api/i1/confroomdevice/controlpad/unpair/")
    suspend fun unpair(): ResponseBody

    /**
     * The refresh token is sent as a query parameter, not in a body.
     */
    @GET("/api/i1/confroomdevice/controlpad/refresh/")
    suspend fun refreshToken(@Query("pair_refresh_token") refreshToken: String): PairingResponse

}
