package com.garbeno.drc.repository

import com.garbeno.drc.message.MessageServiceImpl
import com.garbeno.drc.network.AuthInterceptor
import com.garbeno.drc.network.CommandApi
import com.garbeno.drc.network.PairingApi
import com.garbeno.drc.network.PusherApi
import com.garbeno.room.controller.core.datastore.PrefsDataStoreImpl
import java.io.IOException
import javax.inject.Inject
import kotlinx.serialization.json.Json
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * The pairing, pusher and command repositories on one Retrofit client. Every request goes to the
 * back end that the devAppUrl setting names at the time of the call; with no setting it fails.
 */
class AppRepositoryImpl @Inject constructor(
    private val prefsDataStoreImpl: PrefsDataStoreImpl,
    messageService: MessageServiceImpl,
) : AppRepository {
    override var accessToken = ""
    override var refreshToken = ""
    override var controllerId = ""
    override var devAppUrl = ""
    override var useUsProduction = false

    private val json = Json { ignoreUnknownKeys = true }
    private val client = OkHttpClient.Builder().addInterceptor(AuthInterceptor(prefsDataStoreImpl)).build()
    private val retrofit = Retrofit.Builder()
        // Only a placeholder: each call's scheme, host and port are taken from devAppUrl.
        .baseUrl("http://dev-app-url.invalid/")
        .callFactory { request -> client.newCall(request.newBuilder().url(backEnd(request.url)).build()) }
        // Scalars first, so a String body goes out as it is and a String reply comes back as text.
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
        .build()

    override val pairingRepository: PairingRepository =
        PairingRepositoryImpl(retrofit.create(PairingApi::class.java), prefsDataStoreImpl)
    override val pusherRepository: PusherRepository =
        PusherRepositoryImpl(retrofit.create(PusherApi::class.java))
    override val commandRepository: CommandRepository =
        CommandRepositoryImpl(retrofit.create(CommandApi::class.java), messageService, prefsDataStoreImpl)

    private fun backEnd(url: HttpUrl): HttpUrl {
        val address = devAppUrl.ifBlank { prefsDataStoreImpl.devAppUrl.replayCache.firstOrNull().orEmpty() }
        if (address.isBlank()) throw IOException("No back end: the devAppUrl setting is empty")
        val base = address.toHttpUrl()
        return url.newBuilder().scheme(base.scheme).host(base.host).port(base.port).build()
    }
}
