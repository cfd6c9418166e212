package com.garbeno.drc.repository

import com.garbeno.drc.message.MessageServiceImpl
import com.garbeno.drc.network.AuthInterceptor
import com.garbeno.drc.network.CommandApi
import com.garbeno.drc.network.PairingApi
import com.garbeno.drc.network.PusherApi
import com.garbeno.room.controller.core.datastore.PrefsDataStoreImpl
import javax.inject.Inject
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Builds the three API clients for the back end at devAppUrl, and builds them again whenever that
 * address changes.
 */
class AppRepositoryImpl @Inject constructor(
    private val prefsDataStoreImpl: PrefsDataStoreImpl,
    private val messageService: MessageServiceImpl,
) : AppRepository {
    override var accessToken = ""
    override var refreshToken = ""
    override var controllerId = ""
    override var useUsProduction = false
    override var devAppUrl = ""
        set(value) {
            if (field != value) repositories = null
            field = value
        }

    private val json = Json { ignoreUnknownKeys = true }
    private val client = OkHttpClient.Builder().addInterceptor(AuthInterceptor(prefsDataStoreImpl)).build()
    private var repositories: Triple<PairingRepository, PusherRepository, CommandRepository>? = null

    override val pairingRepository: PairingRepository get() = repositories().first
    override val pusherRepository: PusherRepository get() = repositories().second
    override val commandRepository: CommandRepository get() = repositories().third

    @Synchronized
    private fun repositories() = repositories ?: Retrofit.Builder()
        .baseUrl(devAppUrl.ifBlank { prefsDataStoreImpl.devAppUrl.replayCache.firstOrNull().orEmpty() })
        .client(client)
        // Scalars first, so a String body goes out as it is and a String reply comes back as text.
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
        .build()
        .let { retrofit ->
            Triple(
                PairingRepositoryImpl(retrofit.create(PairingApi::class.java), prefsDataStoreImpl),
                PusherRepositoryImpl(retrofit.create(PusherApi::class.java)),
                CommandRepositoryImpl(retrofit.create(CommandApi::class.java), messageService, prefsDataStoreImpl),
            )
        }.also { repositories = it }
}
