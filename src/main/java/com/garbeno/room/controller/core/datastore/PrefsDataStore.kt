/*
 * Declares the app's persisted settings as a contract over a Preferences DataStore, which the
 * constructor hands to the base class. Each setting is read as a SharedFlow and written through a
 * setter that returns nothing, so callers see a write's effect only through the matching flow. The
 * channel id, the tokens, the controller id and the device id also get a remove method. The last
 * two values are exposed only as flows.
 */
package com.garbeno.room.controller.core.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

import com.garbeno.room.common.datastore.PrefsDataStoreAbstract

import kotlinx.coroutines.flow.SharedFlow

/**
 * Subclasses provide every flow and every write. The constructor does nothing but pass the
 * DataStore to PrefsDataStoreAbstract.
 */
abstract class PrefsDataStore(
    dataStore: DataStore<Preferences>
) : PrefsDataStoreAbstract(dataStore) {
    abstract val isDialoutEnabled: SharedFlow<Boolean>
    abstract fun setIsDialoutEnabled(isDialoutEnabled: Boolean)

    abstract val isDialIn: SharedFlow<Boolean>
    abstract fun setIsDialIn(isDialIn: Boolean)

    abstract val isCalendarEnabled: SharedFlow<Boolean>
    abstract fun setIsCalendarEnabled(isCalendarEnabled: Boolean)

    abstract val displayUrl: SharedFlow<String>
    abstract fun setDisplayUrl(displayUrl: String)
    abstract val backgroundImageUrl: SharedFlow<String>
    abstract fun setBackgroundImageUrl(imageURL: String)

    abstract val maxSystemVolume: SharedFlow<Int>
    abstract fun setMaxSystemVolume(maxSystemVolume: Int)
    abstract val systemVolume: SharedFlow<Int>
    abstract fun setSystemVolume(systemVolume: Int)

    abstract val isAudioMuted: SharedFlow<Boolean>
    abstract fun setIsAudioMuted(isAudioMuted: Boolean)
    abstract val isVideoMuted: SharedFlow<Boolean>
    abstract fun setIsVideoMuted(isVideoMuted: Boolean)

    abstract val isCameraTrackingEnabled: SharedFlow<Boolean>
    abstract fun setIsCameraTrackingEnabled(isCameraTrackingEnabled: Boolean)

    abstract val dialoutDidCountryCode: SharedFlow<String>
    abstract fun setDialoutDidCountryCode(dialoutDidCountryCode: String)

    abstract val displayName: SharedFlow<String>
    abstract fun setDisplayName(displayName: String)

    abstract val hubAndroidVersion: SharedFlow<Int>
    abstract fun setHubAndroidVersion(version: Int)

    abstract val serialNumber: SharedFlow<String>
    abstract fun setSerialNumber(serial: String)

    abstract val pairedSerialNumber: SharedFlow<String>
    abstract fun setPairedSerialNumber(serial: String)

    /**
     * Only settings with a remove method can be taken out of the store through this contract. The
     * others can only be overwritten.
     */
    abstract val pusherChannelId: SharedFlow<String>
    abstract fun setPusherChannelId(pusherChannelId: String)
    abstract fun removePusherChannelId()

    abstract val accessToken: SharedFlow<String>
    abstract fun setAccessToken(accessToken: String)
    abstract fun removeAccessToken()

    abstract val refreshToken: SharedFlow<String>
    abstract fun setRefreshToken(refreshToken: String)
    abstract fun removeRefreshToken()

    abstract val controllerId: SharedFlow<String>
    abstract fun setControllerId(controllerId: String)
    abstract fun removeControllerId()

    abstract val confRoomDeviceId: SharedFlow<String>
    abstract fun setConfRoomDeviceId(confRoomDeviceId: String)
    abstract fun removeConfRoomDeviceId()

    abstract val calendarEvents: SharedFlow<String>
    abstract fun setCalendarEvents(calendarEvents: String)

    /**
     * The back-end address the app talks to; empty until it is set.
     */
    abstract val devAppUrl: SharedFlow<String>
    /**
     * Like devAppUrl, this value has a flow but no setter is declared for it.
     */
    abstract val useUsProduction: SharedFlow<Boolean>

}
