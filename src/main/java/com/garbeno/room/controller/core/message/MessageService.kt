/*
 * Turns raw hub message strings into typed messages and routes each one either to a dedicated flow
 * or to persisted preferences. onNewMessage parses on the caller's thread and drops any message
 * that fails to parse or parses to null. It then launches processMessage in the supplied scope,
 * which first emits every message on messageReceived and then dispatches by type. Most flows keep
 * no replay, so messages sent while nothing is collecting are lost, but the participants flow
 * replays its latest value. Device-info, background-image, camera-tracking and system-info
 * messages write to prefsDataStoreImpl instead of emitting.
 */
package com.garbeno.room.controller.core.message

import android.util.Log

import com.garbeno.room.controller.core.datastore.PrefsDataStoreImpl
import com.garbeno.room.controller.core.model.HubActiveMeetingMessage
import com.garbeno.room.controller.core.model.HubBackgroundImageUpdateMessage
import com.garbeno.room.controller.core.model.HubCalendarUpdateMessage
import com.garbeno.room.controller.core.model.HubCameraTrackingModeMessage
import com.garbeno.room.controller.core.model.HubDeviceInfoMessage
import com.garbeno.room.controller.core.model.HubDeviceModeStateMessage
import com.garbeno.room.controller.core.model.HubMeetingLayoutMessage
import com.garbeno.room.controller.core.model.HubMessage
import com.garbeno.room.controller.core.model.HubModeratedMeetingRoleTransitionMessage
import com.garbeno.room.controller.core.model.HubModeratedMeetingStateUpdateMessage
import com.garbeno.room.controller.core.model.HubParticipantsUpdateMessage
import com.garbeno.room.controller.core.model.HubRebootControllerMessage
import com.garbeno.room.controller.core.model.HubSipDialoutMessage
import com.garbeno.room.controller.core.model.HubSystemInfoMessage
import com.garbeno.room.controller.core.model.HubWaitingRoomUpdate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Subclasses supply the incoming strings through onNewMessage and are the only writers of
 * _isPairedDeviceConnected, which is protected.
 */
abstract class MessageService(
    private val prefsDataStoreImpl: PrefsDataStoreImpl,
    private val scope: CoroutineScope
) {

    companion object {
        private const val TAG = "MessageService"
    }

    /**
     * Gets every parsed message before the type-specific dispatch, so collectors here also see
     * types with no dedicated flow and types that are only persisted.
     */
    private val _messageReceived = MutableSharedFlow<HubMessage>()
    val messageReceived: SharedFlow<HubMessage> = _messageReceived

    private val _activeMeetingMessage = MutableSharedFlow<HubActiveMeetingMessage>()
    val activeMeetingMessage: SharedFlow<HubActiveMeetingMessage> = _activeMeetingMessage

    private val _calendarUpdateMessage = MutableSharedFlow<HubCalendarUpdateMessage>()
    val calendarUpdateMessage: SharedFlow<HubCalendarUpdateMessage> = _calendarUpdateMessage

    private val _waitingRoomUpdateMessage = MutableSharedFlow<HubWaitingRoomUpdate>()
    val waitingRoomUpdateMessage: SharedFlow<HubWaitingRoomUpdate> = _waitingRoomUpdateMessage

    private val _onMMStateUpdateMessage =
        MutableSharedFlow<HubModeratedMeetingStateUpdateMessage>()
    val onMMStateUpdateMessage: SharedFlow<HubModeratedMeetingStateUpdateMessage> =
        _onMMStateUpdateMessage

    private val _onMMRoleTransitionMessage =
        MutableSharedFlow<HubModeratedMeetingRoleTransitionMessage>()
    val onMMRoleTransitionMessage: SharedFlow<HubModeratedMeetingRoleTransitionMessage> =
        _onMMRoleTransitionMessage

    private val _deviceModeStateMessage = MutableSharedFlow<HubDeviceModeStateMessage>()
    val deviceModeStateMessage: SharedFlow<HubDeviceModeStateMessage> = _deviceModeStateMessage

    private val _rebootControllerMessage = MutableSharedFlow<HubRebootControllerMessage>()
    val rebootControllerMessage: SharedFlow<HubRebootControllerMessage> = _rebootControllerMessage

    private val _meetingLayoutUpdateMessage = MutableSharedFlow<HubMeetingLayoutMessage>()
    val meetingLayoutUpdateMessage: SharedFlow<HubMeetingLayoutMessage> = _meetingLayoutUpdateMessage

    private val _dialoutMessage = MutableSharedFlow<HubSipDialoutMessage>()
    val dialoutMessage: SharedFlow<HubSipDialoutMessage> = _dialoutMessage

    /**
     * Starts as true until a subclass changes it. As a StateFlow it holds only the latest value,
     * and collectors get no new emission when the same value is set again.
     */
    protected val _isPairedDeviceConnected = MutableStateFlow(true)
    val isPairedDeviceConnected: StateFlow<Boolean> = _isPairedDeviceConnected

    /**
     * A special `SharedFlow` that replays the latest emission to new collectors.
     *
     * This ensures that any component subscribing to participant updates
     * immediately receives the current list of participants.
     */
    private val _participantsUpdateMessage =
        MutableSharedFlow<HubParticipantsUpdateMessage>(replay = 1)
    val participantsUpdateMessage: SharedFlow<HubParticipantsUpdateMessage> =
        _participantsUpdateMessage

    /**
     * The method does not suspend. It returns after launching, without waiting for collectors. A
     * parse exception is logged with its message and the input is discarded. A null parse result
     * is discarded silently.
     */
    fun onNewMessage(msg: String) {
        val message: HubMessage?
        try {
            message = MessageHelper.parse(msg)
        } catch (e: Exception) {
            Log.e(TAG, "Cannot process the message. Exception: $e")
            return
        }

        if (message == null) {
            return
        }

        scope.launch {
            processMessage(message)
        }
    }

    /**
     * On flows with no replay and no buffer, emit suspends until every current subscriber has
     * taken the value and returns at once when there are none. A slow collector can therefore hold
     * up the later flows for this message. Types matched by else reach only messageReceived.
     */
    private suspend fun processMessage(message: HubMessage) {
        _messageReceived.emit(message)
        when (message) {
            is HubActiveMeetingMessage -> _activeMeetingMessage.emit(message)
            is HubCalendarUpdateMessage -> _calendarUpdateMessage.emit(message)
            is HubDeviceInfoMessage -> onDeviceInfoUpdate(message)
            is HubWaitingRoomUpdate -> _waitingRoomUpdateMessage.emit(message)
            is HubModeratedMeetingStateUpdateMessage -> _onMMStateUpdateMessage.emit(message)
            is HubModeratedMeetingRoleTransitionMessage -> _onMMRoleTransitionMessage.emit(message)
            is HubDeviceModeStateMessage -> _deviceModeStateMessage.emit(message)
            is HubRebootControllerMessage -> _rebootControllerMessage.emit(message)
            is HubMeetingLayoutMessage -> _meetingLayoutUpdateMessage.emit(message)
            is HubSipDialoutMessage -> _dialoutMessage.emit(message)
            is HubBackgroundImageUpdateMessage -> onBackgroundImageUpdate(message)
            is HubCameraTrackingModeMessage -> onCameraTrackingModeUpdate(message)
            is HubParticipantsUpdateMessage -> _participantsUpdateMessage.emit(message)
            is HubSystemInfoMessage -> onHubSystemInfoUpdate(message)
            else -> {}
        }
    }

    /**
     * The URL is stored exactly as received, with no check on its form.
     */
    private fun onBackgroundImageUpdate(backgroundImageUpdateMessage: HubBackgroundImageUpdateMessage) {
        val imageUrl = backgroundImageUpdateMessage.params.imageUrl
        Log.d(TAG, "update background image url: $imageUrl")
        prefsDataStoreImpl.setBackgroundImageUrl(imageUrl)
    }

    /**
     * Three fields are written on every device-info message. The feature flags are written only
     * when enabledFeatures is present.
     */
    private fun onDeviceInfoUpdate(hubDeviceInfoMessage: HubDeviceInfoMessage) {
        val params = hubDeviceInfoMessage.params
        // Each ASCII '/' becomes the lookalike division-slash character before storage. For
        // example "a/b" is stored as "a∕b", so the stored display URL never contains a real slash.
        prefsDataStoreImpl.setDisplayUrl(params.displayUrl.replace('/', '∕'))
        prefsDataStoreImpl.setDisplayName(params.displayName)
        prefsDataStoreImpl.setDialoutDidCountryCode(params.dialoutDidCountryCode)
        // When enabledFeatures is null, the stored dialout and calendar flags keep whatever values
        // an earlier message set.
        params.enabledFeatures?.let {
            prefsDataStoreImpl.setIsDialoutEnabled(it.isDialoutEnabled)
            prefsDataStoreImpl.setIsCalendarEnabled(it.isCalendarEnabled)
        }
    }

    /**
     * The received enabled flag overwrites the stored one on every camera-tracking message.
     */
    private fun onCameraTrackingModeUpdate(cameraTrackingModeMessage: HubCameraTrackingModeMessage) {
        prefsDataStoreImpl.setIsCameraTrackingEnabled(cameraTrackingModeMessage.params.enabled)
    }

    /**
     * Only the Android version and maximum system volume are taken from the system-info parameters
     * and persisted. Nothing is emitted for this message beyond messageReceived.
     */
    private fun onHubSystemInfoUpdate(hubSystemInfoMessage: HubSystemInfoMessage) {
        val params = hubSystemInfoMessage.params
        prefsDataStoreImpl.setHubAndroidVersion(params.androidVersion)
        prefsDataStoreImpl.setMaxSystemVolume(params.maxSystemVolume)
    }

}
