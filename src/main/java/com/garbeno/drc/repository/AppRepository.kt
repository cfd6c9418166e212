/*
 * Declares the repositories an app uses for pairing, pusher and command calls, plus mutable token,
 * controller and URL settings.
 */
package com.garbeno.drc.repository

/**
 * Repository for all application network attributes.
 */
interface AppRepository {
    val pairingRepository: PairingRepository
    val pusherRepository: PusherRepository
    val commandRepository: CommandRepository

    var accessToken: String
    var refreshToken: String
    var controllerId: String
    var devAppUrl: String
    var useUsProduction: Boolean
}
