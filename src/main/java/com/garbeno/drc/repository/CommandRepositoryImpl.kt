/*
 * Turns room-controller actions into JSON command bodies, posts them through CommandApi and
 * returns the raw response text. Each method builds a request model, encodes it with the shared
 * json instance, sends it, and returns the body as a string. Responses to status, audio mute,
 * video mute, participant mute, layout and participant-list requests are also handed to
 * messageService before they are returned. Calendar events take a separate endpoint and are stored
 * in prefsDataStoreImpl. Failures are logged and turned into null, while coroutine cancellation is
 * logged and rethrown, so no method depends on an earlier call having run.
 */
package com.garbeno.drc.repository

import android.util.Log

import com.garbeno.drc.message.MessageServiceImpl
import com.garbeno.drc.model.CommandRequestParams
import com.garbeno.drc.network.CommandApi
import com.garbeno.room.controller.core.datastore.PrefsDataStoreImpl
import com.garbeno.room.controller.core.model.ByodAudioMute
import com.garbeno.room.controller.core.model.ByodDialIn
import com.garbeno.room.controller.core.model.ByodJoinMeeting
import com.garbeno.room.controller.core.model.ByodMeetingLayoutUpdate
import com.garbeno.room.controller.core.model.ByodMuteParticipant
import com.garbeno.room.controller.core.model.ByodSetVolume
import com.garbeno.room.controller.core.model.ByodSetVolumeParams
import com.garbeno.room.controller.core.model.ByodVideoMute
import com.garbeno.room.controller.core.model.CalendarEventsResponse
import com.garbeno.room.controller.core.model.ControllerDialInParams
import com.garbeno.room.controller.core.model.ControllerJoinMeetingParams
import com.garbeno.room.controller.core.model.ControllerMeetingLayoutMessageParams
import com.garbeno.room.controller.core.model.ControllerMuteMessageParams
import com.garbeno.room.controller.core.model.ControllerMuteParticipantMessageParams
import com.garbeno.room.controller.core.model.MessageCommand
import com.garbeno.room.controller.core.ui.States

import java.util.concurrent.CancellationException

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class CommandRepositoryImpl(
    private val commandApi: CommandApi,
    private val messageService: MessageServiceImpl,
    private val prefsDataStoreImpl: PrefsDataStoreImpl
) : CommandRepository {

    /**
     * Shared encoder for every outgoing command body. The only exception is fetchCalendarEvents,
     * which uses the plain Json object.
     */
    private val json = Json {
        // Constructor arguments left at their default values are still written into the body. The
        // Byod models below are built by passing little more than params, so any other fields they
        // carry (such as a command name) reach the wire only because of this setting.
        encodeDefaults = true
    }

    /**
     * Sends requestBody unchanged. Unlike most of the calls below, the response is
     * not passed to messageService.
     */
    override suspend fun command(requestBody: String): String? {
        return try {
            // If body() can be null, Kotlin's toString() on a null receiver yields the text
            // "null", so the caller gets that string rather than a null result. The same holds
            // wherever body().toString() appears below.
            commandApi.command(requestBody).body().toString()
        } catch (e: CancellationException) {
            Log.d(TAG, "Command request cancelled. ${Log.getStackTraceString(e)}")
            // Rethrowing lets structured cancellation proceed. Every method below repeats this
            // pattern.
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "Command request failed. ${Log.getStackTraceString(e)}")
            // Any other failure, such as a network or HTTP-layer exception, becomes null, so
            // callers must treat null as "request did not complete".
            null
        }
    }

    override suspend fun fetchStatus(): String? {
        return try {
            // The STATUS command carries only its command name, wrapped in CommandRequestParams.
            val requestParams = CommandRequestParams(MessageCommand.STATUS.command)
            val statusRequestBody = json.encodeToString(requestParams)
            val response = commandApi.command(statusRequestBody).body().toString()
            // The response is forwarded before it is returned, so messageService sees it even if
            // the caller ignores the result. If onNewMessage throws, the generic catch turns an
            // otherwise successful request into a null result.
            messageService.onNewMessage(response)

            response
        } catch (e: CancellationException) {
            Log.d(TAG, "Status request cancelled. ${Log.getStackTraceString(e)}")
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "Status request failed. ${Log.getStackTraceString(e)}")
            null
        }
    }

    override suspend fun fetchCalendarEvents(): String? {
        return try {
            // Unlike the other calls, this uses a dedicated API method and reads the
            // calendarEvents list from its typed response.
            val calendarEventResponse = commandApi.fetchCalendarEvents().calendarEvents
            val calendarEventResponseJson =
                Json.encodeToString(ListSerializer(CalendarEventsResponse.serializer()), calendarEventResponse)
            // The events are persisted before being returned. A failure to store makes the whole
            // call return null even though the fetch succeeded.
            prefsDataStoreImpl.setCalendarEvents(calendarEventResponseJson)

            calendarEventResponseJson
        } catch (e: CancellationException) {
            Log.d(TAG, "Calendar events request cancelled. ${Log.getStackTraceString(e)}")
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "Calendar events request failed. ${Log.getStackTraceString(e)}")
            null
        }
    }

    override suspend fun joinMeeting(meetingKey: String, meetingPin: String?): String? {
        return try {
            // meetingPin may be null and is passed through unchanged. Its encoding is decided by
            // ControllerJoinMeetingParams' serializer.
            val requestParams = ByodJoinMeeting(
                params = ControllerJoinMeetingParams(
                    meetingKey = meetingKey,
                    meetingPin = meetingPin
                )
            )
            val joinMeetingRequestBody = json.encodeToString(requestParams)

            // The join response is returned to the caller but not forwarded to messageService.
            // dialIn and leaveMeeting behave the same way.
            commandApi.command(joinMeetingRequestBody).body().toString()
        } catch (e: CancellationException) {
            Log.d(TAG, "Join meeting request cancelled. ${Log.getStackTraceString(e)}")
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "Join meeting request failed. ${Log.getStackTraceString(e)}")
            null
        }
    }

    override suspend fun dialIn(meetingDid: String, meetingPin: String): String? {
        return try {
            val requestParams = ByodDialIn(
                params = ControllerDialInParams(
                    meetingDid = meetingDid,
                    meetingPin = meetingPin
                )
            )
            val dialInRequestBody = json.encodeToString(requestParams)

            commandApi.command(dialInRequestBody).body().toString()
        } catch (e: CancellationException) {
            Log.d(TAG, "Dial in request cancelled. ${Log.getStackTraceString(e)}")
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "Dial in request failed. ${Log.getStackTraceString(e)}")
            null
        }
    }

    override suspend fun leaveMeeting(isDialIn: Boolean): String? {
        return try {
            // A dial-in session ends with HANG_UP, and any other session ends with LEAVE_MEETING.
            // For example, leaveMeeting(true) sends HANG_UP's command name.
            val command = if (isDialIn) MessageCommand.HANG_UP else MessageCommand.LEAVE_MEETING
            val requestParams = CommandRequestParams(command.command)
            val leaveMeetingRequestBody = json.encodeToString(requestParams)

            commandApi.command(leaveMeetingRequestBody).body().toString()
        } catch (e: CancellationException) {
            Log.d(TAG, "Leave meeting request cancelled. ${Log.getStackTraceString(e)}")
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "Leave meeting request failed. ${Log.getStackTraceString(e)}")
            null
        }
    }

    override suspend fun muteAudio(muted: Boolean, isDialIn: Boolean): String? {
        return try {
            // The mute command is chosen the same way as in leaveMeeting. With isDialIn = true the
            // body names DIAL_IN_MUTE, otherwise MUTE_AUDIO, and both carry the same
            // ControllerMuteMessageParams(muted).
            val command = if (isDialIn) MessageCommand.DIAL_IN_MUTE else MessageCommand.MUTE_AUDIO
            val requestBody = ByodAudioMute(
                command = command,
                params = ControllerMuteMessageParams(muted)
            )

            val muteAudioRequestBody = json.encodeToString(requestBody)
            val response = commandApi.command(muteAudioRequestBody).body().toString()
            messageService.onNewMessage(response)

            response
        } catch (e: CancellationException) {
            Log.d(TAG, "Mute Audio request cancelled. ${Log.getStackTraceString(e)}")
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "Mute Audio request failed. ${Log.getStackTraceString(e)}")
            null
        }
    }

    override suspend fun muteVideo(muted: Boolean): String? {
        return try {
            val requestBody = ByodVideoMute(
                params = ControllerMuteMessageParams(muted)
            )
            // The variable name mentions audio, but the body encoded here is the ByodVideoMute
            // built just above.
            val muteAudioRequestBody = json.encodeToString(requestBody)
            val response = commandApi.command(muteAudioRequestBody).body().toString()
            messageService.onNewMessage(response)

            response
        } catch (e: CancellationException) {
            Log.d(TAG, "Mute video request cancelled. ${Log.getStackTraceString(e)}")
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "Mute video request failed. ${Log.getStackTraceString(e)}")
            null
        }
    }

    override suspend fun muteParticipant(participantId: String, shouldMute: Boolean): String? {
        return try {
            // participantId is sent as the id field with no check here, so an unknown or empty id
            // is left for the room side to reject.
            val requestBody = ByodMuteParticipant(
                params = ControllerMuteParticipantMessageParams(
                    id = participantId,
                    muted = shouldMute
                )
            )
            val muteParticipantRequestBody = json.encodeToString(requestBody)
            val response = commandApi.command(muteParticipantRequestBody).body().toString()
            messageService.onNewMessage(response)

            response
        } catch (e: CancellationException) {
            Log.d(TAG, "Mute participant request cancelled. ${Log.getStackTraceString(e)}")
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "Mute participant request failed. ${Log.getStackTraceString(e)}")
            null
        }
    }

    override suspend fun updateMeetingLayout(meetingLayout: States.MeetingLayout): String? {
        return try {
            val requestBody = ByodMeetingLayoutUpdate(
                params = ControllerMeetingLayoutMessageParams(tvLayout = meetingLayout.id)
            )
            val updateMeetingLayoutRequestBody = json.encodeToString(requestBody)
            val response = commandApi.command(updateMeetingLayoutRequestBody).body().toString()
            messageService.onNewMessage(response)

            response
        } catch (e: CancellationException) {
            Log.d(TAG, "Update meeting layout request cancelled. ${Log.getStackTraceString(e)}")
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "Update meeting layout request failed. ${Log.getStackTraceString(e)}")
            null
        }
    }

    override suspend fun updateVolume(volume: Double): String? {
        return try {
            // volume is sent as given, with no range check or rounding here. Unlike the mute
            // calls, the response is not forwarded to messageService.
            val requestBody = ByodSetVolume(params = ByodSetVolumeParams(volume = volume))
            val updateVolumeRequestBody = json.encodeToString(requestBody)
            commandApi.command(updateVolumeRequestBody).body().toString()
        } catch (e: CancellationException) {
            Log.d(TAG, "Update volume request cancelled. ${Log.getStackTraceString(e)}")
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "Update volume request failed. ${Log.getStackTraceString(e)}")
            null
        }
    }

    override suspend fun participants(): String? {
        return try {
            // This is built like fetchStatus, but with the PARTICIPANTS command. The participant
            // list in the response reaches listeners through messageService.
            val requestParams = CommandRequestParams(MessageCommand.PARTICIPANTS.command)
            val participantsRequestBody = json.encodeToString(requestParams)
            val response = commandApi.command(participantsRequestBody).body().toString()
            messageService.onNewMessage(response)

            response
        } catch (e: CancellationException) {
            Log.d(TAG, "Participants request cancelled. ${Log.getStackTraceString(e)}")
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "Participants request failed. ${Log.getStackTraceString(e)}")
            null
        }
    }

    companion object {
        /**
         * The tag is taken from the CommandRepository interface rather than this class, so log
         * lines appear under the interface's simple name.
         */
        private val TAG: String = CommandRepository::class.java.simpleName
    }
}
