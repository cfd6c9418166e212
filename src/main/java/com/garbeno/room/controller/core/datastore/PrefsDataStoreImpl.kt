/*
 * Backs each PrefsDataStore setting with one typed key in a single Preferences DataStore, which
 * the file-level delegate at the bottom opens. Reads start from the base class's getValue with a
 * key and a default. Repeated values are dropped, and the result is shared eagerly in
 * externalScope, so each property is a hot SharedFlow that already holds its latest value. Writes
 * and removals pass the same key to setValueAsync or removeValueAsync. The companion constants tie
 * each flow to its setter, so each key name must keep one value type.
 */
package com.garbeno.room.controller.core.datastore

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey as booleanKey
import androidx.datastore.preferences.core.intPreferencesKey as intKey
import androidx.datastore.preferences.core.stringPreferencesKey as stringKey
import androidx.datastore.preferences.preferencesDataStore

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.shareIn

/**
 * externalScope is a constructor property, so it is assigned before the property initializers
 * below call shareIn with it. Every flow begins collecting as the object is built.
 */
class PrefsDataStoreImpl @Inject constructor(
    context: Context,
    override val externalScope: CoroutineScope,
) : PrefsDataStore(context.prefsDataStore) {

    /**
     * These string names are the keys written to disk. Renaming one orphans the value already
     * stored under the old name. Changing a name's type from boolean, int or string leaves the
     * stored value unreadable under the new key.
     */
    companion object {
        private val IS_DIAL_OUT_ENABLED = booleanKey("is_dial_out_enabled")
        private val IS_DIAL_IN = booleanKey("is_dial_in")
        private val IS_CALENDAR_ENABLED = booleanKey("is_calendar_enabled")
        private val DISPLAY_URL = stringKey("display_url")
        private val BACKGROUND_IMAGE_URL = stringKey("background_image_url")
        private val SYSTEM_VOLUME = intKey("system_volume")
        private val IS_AUDIO_MUTED = booleanKey("is_audio_muted")
        private val IS_VIDEO_MUTED = booleanKey("is_video_muted")
        private val IS_CAMERA_TRACKING_ENABLED = booleanKey("is_camera_tracking_enabled")
        private val DIALOUT_DID_COUNTRY_CODE = stringKey("dialout_did_country_code")
        private val DISPLAY_NAME = stringKey("display_name")
        private val HUB_ANDROID_VERSION = intKey("hub_android_version")
        private val MAX_SYSTEM_VOLUME = intKey("max_system_volume")
        private val SERIAL_NUMBER = stringKey("serial_number")
        private val PAIRED_SERIAL_NUMBER = stringKey("paired_serial_number")
        private val ACCESS_TOKEN = stringKey("access_token")
        private val REFRESH_TOKEN = stringKey("refresh_token")
        private val CONTROLLER_ID = stringKey("controller_id")
        private val CONF_ROOM_DEVICE_ID = stringKey("conf_room_device_id")
        private val PUSHER_CHANNEL_ID = stringKey("pusher_channel_id")
        private val CALENDAR_EVENTS = stringKey("calendar_events")
        private val DEV_APP_URL = stringKey("dev_app_url")
        private val USE_US_PRODUCTION = booleanKey("use_us_production")
    }

    override val logTag: String = "PrefsDataStoreImpl"

    /**
     * Each setting uses this chain. For example, if the upstream emits false, false, true,
     * collectors see false and then true. A collector that joins later gets true at once from the
     * replay.
     */
    override val isDialoutEnabled: SharedFlow<Boolean> = getValue(IS_DIAL_OUT_ENABLED, false)
        .distinctUntilChanged()
        .eagerlyShareInAppScope()

    /**
     * The setter is neither suspending nor returning a result, so callers hand the write to
     * setValueAsync and cannot await or check it here.
     */
    override fun setIsDialoutEnabled(isDialoutEnabled: Boolean) {
        setValueAsync(IS_DIAL_OUT_ENABLED, isDialoutEnabled)
    }

    override val isDialIn: SharedFlow<Boolean> = getValue(IS_DIAL_IN, false)
        .distinctUntilChanged()
        .eagerlyShareInAppScope()

    override fun setIsDialIn(isDialIn: Boolean) {
        setValueAsync(IS_DIAL_IN, isDialIn)
    }

    /**
     * This flag gets true as its getValue default, where the other flags get false.
     */
    override val isCalendarEnabled: SharedFlow<Boolean> = getValue(IS_CALENDAR_ENABLED, true)
        .distinctUntilChanged()
        .eagerlyShareInAppScope()

    override fun setIsCalendarEnabled(isCalendarEnabled: Boolean) {
        setValueAsync(IS_CALENDAR_ENABLED, isCalendarEnabled)
    }

    override val displayUrl: SharedFlow<String> = getValue(DISPLAY_URL, "")
        .distinctUntilChanged()
        .eagerlyShareInAppScope()

    override fun setDisplayUrl(displayUrl: String) {
        setValueAsync(DISPLAY_URL, displayUrl)
    }

    override val backgroundImageUrl: SharedFlow<String> = getValue(BACKGROUND_IMAGE_URL, "")
        .distinctUntilChanged()
        .eagerlyShareInAppScope()

    /**
     * Blank input is dropped, not stored. A call with "  " writes nothing, and the flow keeps its
     * last URL. With no remove method, a stored URL can only be replaced by another non-blank one.
     */
    override fun setBackgroundImageUrl(imageURL: String) {
        if (imageURL.isNotBlank())
            setValueAsync(BACKGROUND_IMAGE_URL, imageURL)
    }

    override val maxSystemVolume: SharedFlow<Int> = getValue(MAX_SYSTEM_VOLUME, 100)
        .distinctUntilChanged()
        .eagerlyShareInAppScope()

    override fun setMaxSystemVolume(maxSystemVolume: Int) {
        setValueAsync(MAX_SYSTEM_VOLUME, maxSystemVolume)
    }

    override val systemVolume: SharedFlow<Int> = getValue(SYSTEM_VOLUME, 50)
        .distinctUntilChanged()
        .eagerlyShareInAppScope()

    /**
     * The value is written as given, with no check against maxSystemVolume and no check for
     * negative numbers.
     */
    override fun setSystemVolume(systemVolume: Int) {
        setValueAsync(SYSTEM_VOLUME, systemVolume )
    }

    override val isAudioMuted: SharedFlow<Boolean> = getValue(IS_AUDIO_MUTED, false)
        .distinctUntilChanged()
        .eagerlyShareInAppScope()

    override fun setIsAudioMuted(isAudioMuted: Boolean) {
        setValueAsync(IS_AUDIO_MUTED, isAudioMuted)
    }

    override val isVideoMuted: SharedFlow<Boolean> = getValue(IS_VIDEO_MUTED, false)
        .distinctUntilChanged()
        .eagerlyShareInAppScope()

    override fun setIsVideoMuted(isVideoMuted: Boolean) {
        setValueAsync(IS_VIDEO_MUTED, isVideoMuted)
    }

    override val isCameraTrackingEnabled: SharedFlow<Boolean> = getValue(IS_CAMERA_TRACKING_ENABLED, false)
        .distinctUntilChanged()
        .eagerlyShareInAppScope()


    override fun setIsCameraTrackingEnabled(isCameraTrackingEnabled: Boolean) {
        setValueAsync(IS_CAMERA_TRACKING_ENABLED, isCameraTrackingEnabled)
    }
    override val hubAndroidVersion: SharedFlow<Int> = getValue(HUB_ANDROID_VERSION, 27)
        .distinctUntilChanged()
        .eagerlyShareInAppScope()

    override fun setHubAndroidVersion(version: Int) {
        setValueAsync(HUB_ANDROID_VERSION, version)
    }

    override val dialoutDidCountryCode: SharedFlow<String> = getValue(DIALOUT_DID_COUNTRY_CODE, "")
        .distinctUntilChanged()
        .eagerlyShareInAppScope()

    override fun setDialoutDidCountryCode(dialoutDidCountryCode: String) {
        setValueAsync(DIALOUT_DID_COUNTRY_CODE, dialoutDidCountryCode)
    }

    override val displayName: SharedFlow<String> = getValue(DISPLAY_NAME, "")
        .distinctUntilChanged()
        .eagerlyShareInAppScope()

    override fun setDisplayName(displayName: String) {
        setValueAsync(DISPLAY_NAME, displayName)
    }

    override val serialNumber: SharedFlow<String> = getValue(SERIAL_NUMBER, "")
        .distinctUntilChanged()
        .eagerlyShareInAppScope()

    override fun setSerialNumber(serial: String) {
        setValueAsync(SERIAL_NUMBER, serial)
    }

    override val pairedSerialNumber: SharedFlow<String> = getValue(PAIRED_SERIAL_NUMBER, "")
        .distinctUntilChanged()
        .eagerlyShareInAppScope()

    override fun setPairedSerialNumber(serial: String) {
        setValueAsync(PAIRED_SERIAL_NUMBER, serial)
    }

    override val accessToken: SharedFlow<String> = getValue(ACCESS_TOKEN, "")
        .distinctUntilChanged()
        .eagerlyShareInAppScope()

    override fun setAccessToken(accessToken: String) {
        setValueAsync(ACCESS_TOKEN, accessToken)
    }

    override val pusherChannelId: SharedFlow<String> = getValue(PUSHER_CHANNEL_ID, "")
        .distinctUntilChanged()
        .eagerlyShareInAppScope()

    override fun setPusherChannelId(pusherChannelId: String) {
        setValueAsync(PUSHER_CHANNEL_ID, pusherChannelId)
    }

    /**
     * The key is removed rather than set to an empty string. What the flow shows afterwards
     * depends on how getValue treats a missing key.
     */
    override fun removePusherChannelId() {
        removeValueAsync<String>(PUSHER_CHANNEL_ID)
    }

    override fun removeAccessToken() {
        removeValueAsync<String>(ACCESS_TOKEN)
    }

    override val refreshToken: SharedFlow<String> = getValue(REFRESH_TOKEN, "")
        .distinctUntilChanged()
        .eagerlyShareInAppScope()

    override fun setRefreshToken(refreshToken: String) {
        setValueAsync(REFRESH_TOKEN, refreshToken)
    }

    override fun removeRefreshToken() {
        removeValueAsync<String>(REFRESH_TOKEN)
    }

    override val controllerId: SharedFlow<String> = getValue(CONTROLLER_ID, "")
        .distinctUntilChanged()
        .eagerlyShareInAppScope()

    override fun setControllerId(controllerId: String) {
        setValueAsync(CONTROLLER_ID, controllerId)
    }

    override fun removeControllerId() {
        removeValueAsync<String>(CONTROLLER_ID)
    }

    override val confRoomDeviceId: SharedFlow<String> = getValue(CONF_ROOM_DEVICE_ID, "")
        .distinctUntilChanged()
        .eagerlyShareInAppScope()

    override fun setConfRoomDeviceId(confRoomDeviceId: String) {
        setValueAsync(CONF_ROOM_DEVICE_ID, confRoomDeviceId)
    }

    override fun removeConfRoomDeviceId() {
        removeValueAsync<String>(CONF_ROOM_DEVICE_ID)
    }

    override val calendarEvents: SharedFlow<String> = getValue(CALENDAR_EVENTS, "")
        .distinctUntilChanged()
        .eagerlyShareInAppScope()

    override fun setCalendarEvents(calendarEvents: String) {
        setValueAsync(CALENDAR_EVENTS, calendarEvents)
    }

    // Shares the flow in the external scope, started at once and replaying the latest value.
    private fun <T> Flow<T>.eagerlyShareInAppScope(): SharedFlow<T> =
        this.distinctUntilChanged().shareIn(externalScope, SharingStarted.Eagerly, replay = 1)

    override val devAppUrl: SharedFlow<String> = getValue(DEV_APP_URL, "")
        .distinctUntilChanged()
        .eagerlyShareInAppScope()

    /**
     * Its getValue default is false. Like devAppUrl, it is only read in this class and has no
     * setter.
     */
    override val useUsProduction: SharedFlow<Boolean> = getValue(USE_US_PRODUCTION, false)
        .distinctUntilChanged()
        .eagerlyShareInAppScope()
}

/**
 * This is the name of the DataStore file. Changing it points the app at a new, empty store.
 */
private const val PREFS_DATASTORE = "prefs_datastore"

/**
 * The preferencesDataStore delegate keeps one DataStore per process for this name. Every
 * PrefsDataStoreImpl gets that same instance, whatever Context it is built with. This matters
 * because two DataStores active on the same file in one process fail at runtime.
 */
val Context.prefsDataStore: DataStore<Preferences> by preferencesDataStore(
    name = PREFS_DATASTORE
)
