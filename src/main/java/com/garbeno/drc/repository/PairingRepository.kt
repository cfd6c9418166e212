package com.garbeno.drc.repository

import com.garbeno.drc.model.PairingRequestParams
import com.garbeno.drc.model.PairingResponse

import okhttp3.ResponseBody

/**
 * Repository class to handle all pairing and unpairing requests related network calls.
 */
interface PairingRepository {

    /**
     * Returns null when pairing fails. PairingRepositoryImpl does this for every failure except
     * cancellation.
     */
    suspend fun pair(params: PairingRequestParams): PairingResponse?

    suspend fun refreshToken(): PairingResponse?

    suspend fun unpair(): ResponseBody?

}
