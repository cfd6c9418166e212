/*
 * Builds the JSON command strings that the controller sends to the hub, and turns incoming JSON
 * text into typed hub message objects. Every builder and the parser share one Jackson mapper kept
 * in the companion object. Most builders wrap their arguments in a Controller...Params object
 * inside a matching Controller...Message and serialize it; a few commands serialize a bare
 * HubMessage carrying only a MessageCommand. Parsing works in two passes: the text is first read
 * as a base HubMessage to learn its command, then read again into the subclass chosen for that
 * command.
 */
package com.garbeno.room.controller.core.message

import android.util.Log
import com.garbeno.room.controller.core.model.ControllerAdmitClientMessage
import com.garbeno.room.controller.core.model.ControllerAdmitClientParams
import com.garbeno.room.controller.core.model.ControllerAudioMuteMessage
import com.garbeno.room.controller.core.model.ControllerCameraTrackingModeMessage
import com.garbeno.room.controller.core.model.ControllerCameraTrackingModeMessageParams
import com.garbeno.room.controller.core.model.ControllerDTMFMessage
import com.garbeno.room.controller.core.model.ControllerDTMFMessageParams
import com.garbeno.room.controller.core.model.ControllerDecreaseSystemVolumeMessage
import com.garbeno.room.controller.core.model.ControllerDialoutMessage
import com.garbeno.room.controller.core.model.ControllerDialoutMessageParams
import com.garbeno.room.controller.core.model.ControllerEndDeviceModeMessage
import com.garbeno.room.controller.core.model.ControllerIncreaseSystemVolumeMessage
import com.garbeno.room.controller.core.model.ControllerJoinMeetingMessage
import com.garbeno.room.controller.core.model.ControllerJoinMeetingParams
import com.garbeno.room.controller.core.model.ControllerMMRoleTransitionRequestMessage
import com.garbeno.room.controller.core.model.ControllerMMRoleTransitionRequestMessageParams
import com.garbeno.room.controller.core.model.ControllerMeetingLayoutMessageParams
import com.garbeno.room.controller.core.model.ControllerMeetingLayoutUpdateMessage
import com.garbeno.room.controller.core.model.ControllerMuteMessageParams
import com.garbeno.room.controller.core.model.ControllerMuteParticipantMessage
import com.garbeno.room.controller.core.model.ControllerMuteParticipantMessageParams
import com.garbeno.room.controller.core.model.ControllerRequestBackgroundImageMessage
import com.garbeno.room.controller.core.model.ControllerRequestStatusMessage
import com.garbeno.room.controller.core.model.ControllerStartDeviceModeMessage
import com.garbeno.room.controller.core.model.ControllerVideoMuteMessage
import com.garbeno.room.controller.core.model.ControllerVolumeSetMessage
import com.garbeno.room.controller.core.model.ControllerVolumeSetMessageParams
import com.garbeno.room.controller.core.model.HubActiveMeetingMessage
import com.garbeno.room.controller.core.model.HubBackgroundImageUpdateMessage
import com.garbeno.room.controller.core.model.HubCalendarUpdateMessage
import com.garbeno.room.controller.core.model.HubCameraTrackingModeMessage
import com.garbeno.room.controller.core.model.HubDeprovisionedMessage
import com.garbeno.room.controller.core.model.HubDeviceInfoMessage
import com.garbeno.room.controller.core.model.HubDeviceModeStateMessage
import com.garbeno.room.controller.core.model.HubMeetingLayoutMessage
import com.garbeno.room.controller.core.model.HubMessage
import com.garbeno.room.controller.core.model.HubModeratedMeetingRoleTransitionMessage
import com.garbeno.room.controller.core.model.HubModeratedMeetingStateUpdateMessage
import com.garbeno.room.controller.core.model.HubParticipantsUpdateMessage
import com.garbeno.room.controller.core.model.HubRebootControllerMessage
import com.garbeno.room.controller.core.model.HubSetupInfoMessage
import com.garbeno.room.controller.core.model.HubSipDialoutMessage
import com.garbeno.room.controller.core.model.HubSystemInfoMessage
import com.garbeno.room.controller.core.model.HubWaitingRoomUpdate
import com.garbeno.room.controller.core.model.MessageCommand
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import java.io.IOException

/**
 * The class has no instance state, and all of its members sit in the companion object, so callers
 * use it as MessageHelper.makeX(...) or MessageHelper.parse(...).
 */
class MessageHelper {

    companion object {

        /**
         * jacksonObjectMapper registers the Kotlin module, so Kotlin classes are built through
         * their constructors when reading and written from their properties when serializing.
         */
        private var mapper = jacksonObjectMapper()

        /**
         * Used only by the debug log in parse for commands that have no dedicated subclass.
         */
        private val TAG = MessageHelper::class.java.simpleName

        /**
         * Make a request to change mute states
         */
        fun makeAudioMuteMessage(muted: Boolean): String {
            // The muted flag is passed through unchanged, so true asks the hub to mute audio and
            // false asks it to unmute.
            return mapper.writeValueAsString(
                ControllerAudioMuteMessage(ControllerMuteMessageParams(muted))
            )
        }

        /**
         * Make a request to change video mute state
         */
        fun makeVideoMuteMessage(muted: Boolean): String {
            return mapper.writeValueAsString(
                ControllerVideoMuteMessage(ControllerMuteMessageParams(muted))
            )
        }

        /**
         * Make leave meeting message
         */
        fun makeLeaveMeetingMessage(): String {
            // Leaving has no parameter model, so the base HubMessage with only DCP_LEAVE_MEETING
            // set is serialized.
            return mapper.writeValueAsString(HubMessage(MessageCommand.DCP_LEAVE_MEETING))
        }

        /**
         * Make a request to increase / decrease volume
         */
        fun makeVolumeChangeMessage(changeVolume: Int): String {
            // Only changeVolume is set by name, and the other field keeps the default declared by
            // ControllerVolumeSetMessageParams. The same message type therefore carries either a
            // relative step, for example makeVolumeChangeMessage(-5), or an absolute level.
            return mapper.writeValueAsString(
                ControllerVolumeSetMessage(ControllerVolumeSetMessageParams(changeVolume = changeVolume))
            )
        }

        /**
         * Make a request to set specific volume value
         */
        fun makeVolumeSetMessage(volume: Int): String {
            // This is the absolute counterpart of makeVolumeChangeMessage:
            // makeVolumeSetMessage(40) sets volume = 40 and leaves changeVolume at its default. No
            // range check is made here.
            return mapper.writeValueAsString(
                ControllerVolumeSetMessage(ControllerVolumeSetMessageParams(volume = volume))
            )
        }

        /**
         * Make a request to increase system volume
         */
        fun makeIncreaseSystemVolumeMessage(): String {
            // The message takes no arguments, so the command comes entirely from the message
            // class.
            return mapper.writeValueAsString(ControllerIncreaseSystemVolumeMessage())
        }

        /**
         * Make a request to decrease system volume
         */
        fun makeDecreaseSystemVolumeMessage(): String {
            // Like the increase request, this carries no parameters, and its message class alone
            // decides the command.
            return mapper.writeValueAsString(ControllerDecreaseSystemVolumeMessage())
        }

        /**
         * Make a request to join meeting with given meetingKey and pin
         */
        fun makeJoinMeetingMessage(meetingKey: String, meetingPin: String?): String {
            // The pin may be null and is handed to the params as is, so a meeting without a pin
            // needs only its key.
            return mapper.writeValueAsString(
                ControllerJoinMeetingMessage(ControllerJoinMeetingParams(meetingKey, meetingPin))
            )
        }

        /**
         * Make a request to get hub status message
         */
        fun makeRequestStatusMessage(): String {
            // A parameterless request whose reply arrives later as an incoming hub message handled
            // by parse.
            return mapper.writeValueAsString(ControllerRequestStatusMessage())
        }

        /**
         * Make admit client message
         */
        fun makeAdmitClientMessage(clientId: String): String {
            // The clientId is forwarded unchanged and is not checked against any waiting-room list
            // here.
            return mapper.writeValueAsString(
                ControllerAdmitClientMessage(ControllerAdmitClientParams(clientId))
            )
        }

        /**
         * Make view role transition request
         */
        fun makeMMRoleTransitionRequestMessage(raise: Boolean): String {
            // The requested role is always "SPEAKER". Only the decision varies: raise = true gives
            // "ACCEPT", and raise = false gives "WITHDRAW".
            return mapper.writeValueAsString(
                ControllerMMRoleTransitionRequestMessage(
                    // action types: "ACCEPT" / "WITHDRAW"
                    ControllerMMRoleTransitionRequestMessageParams(
                        userRoleRequested = "SPEAKER", decision = if (raise) "ACCEPT" else "WITHDRAW"
                    )
                )
            )
        }

        /**
         * Enable / disable camera tracking
         */
        fun makeCameraTrackingModeMessage(enabled: Boolean): String {
            // The enabled flag maps directly into the params, so one builder serves both turning
            // tracking on and turning it off.
            return mapper.writeValueAsString(
                ControllerCameraTrackingModeMessage(
                    ControllerCameraTrackingModeMessageParams(enabled)
                )
            )
        }

        /**
         * Stop device mode
         */
        fun makeEndDeviceModeMessage(): String {
            // A parameterless message. It pairs with makeStartDeviceModeMessage, and each is sent
            // alone.
            return mapper.writeValueAsString(ControllerEndDeviceModeMessage())
        }

        /**
         * Start device mode
         */
        fun makeStartDeviceModeMessage(): String {
            // A parameterless message, the start half of the device-mode pair.
            return mapper.writeValueAsString(ControllerStartDeviceModeMessage())
        }

        /**
         * Change meeting layout message
         */
        fun makeMeetingLayoutUpdateMessage(layout: String): String {
            // The layout string is passed without validation, so an unknown layout name still
            // produces a message.
            return mapper.writeValueAsString(
                ControllerMeetingLayoutUpdateMessage(ControllerMeetingLayoutMessageParams(layout))
            )
        }

        /**
         * Make dial out message for the given number and call id
         */
        fun makeDialoutMessage(number: String, callId: String): String {
            // The arguments go to the params positionally as (number, callId), so swapping them at
            // the call site would not be caught.
            return mapper.writeValueAsString(
                ControllerDialoutMessage(ControllerDialoutMessageParams(number, callId))
            )
        }

        /**
         * Make DTMF message
         */
        fun makeDTMFMessage(dtmf: String): String {
            // The whole dtmf string goes into one message without being split into single tones.
            return mapper.writeValueAsString(
                ControllerDTMFMessage(ControllerDTMFMessageParams(dtmf))
            )
        }

        /**
         * Make disconnect phone message
         */
        fun makeDisconnectPhoneMessage(): String {
            // Like leave meeting, this serializes a bare HubMessage, here carrying
            // DCP_DISCONNECT_PHONE.
            return mapper.writeValueAsString(HubMessage(MessageCommand.DCP_DISCONNECT_PHONE))
        }

        /**
         * Make request for a background image
         */
        fun makeRequestBackgroundImage(): String {
            // A parameterless request for the hub's background image.
            return mapper.writeValueAsString(ControllerRequestBackgroundImageMessage())
        }

        /**
         * Make mute participant message
         */
        fun makeMuteParticipantRequest(participantId: String, shouldMute: Boolean): String {
            // Positional order is (participantId, shouldMute): shouldMute = false asks the hub to
            // unmute that participant.
            return mapper.writeValueAsString(
                ControllerMuteParticipantMessage(ControllerMuteParticipantMessageParams(participantId, shouldMute))
            )
        }

        /**
         * Parse string to HubMessage model class. Return null if msg is null.
         */
        @Throws(IOException::class)
        fun parse(msg: String?): HubMessage? {
            // A null input returns null before the mapper is used, so only non-null text can
            // throw.
            if (msg == null) return null
            // The first pass reads the text only into the base type to learn its command.
            // Malformed JSON fails here as a Jackson exception, which is an IOException and
            // matches the @Throws declaration.
            var message: HubMessage = mapper.readValue(msg)

            // For each matched command the same text is read a second time into the specific
            // subclass, replacing the base object. Matched messages are therefore parsed twice,
            // and a body that fits the base type but not its subclass fails on that second read.
            when (message.command) {
                MessageCommand.HUB_ACTIVE_MEETING_STATE -> message = mapper.readValue(msg, HubActiveMeetingMessage::class.java)
                MessageCommand.HUB_DEVICE_INFO -> message = mapper.readValue(msg, HubDeviceInfoMessage::class.java)
                MessageCommand.HUB_SETUP_INFO -> message = mapper.readValue(msg, HubSetupInfoMessage::class.java)
                MessageCommand.HUB_CALENDAR_UPDATE -> message = mapper.readValue(msg, HubCalendarUpdateMessage::class.java)
                MessageCommand.HUB_WAITING_ROOM_UPDATE -> message = mapper.readValue(msg, HubWaitingRoomUpdate::class.java)
                MessageCommand.HUB_MODERATED_MEETING_STATE_UPDATE -> message = mapper.readValue(msg, HubModeratedMeetingStateUpdateMessage::class.java)
                MessageCommand.HUB_MODERATED_MEETING_ROLE_TRANSITIONED -> message = mapper.readValue(msg, HubModeratedMeetingRoleTransitionMessage::class.java)
                MessageCommand.HUB_DEVICE_MODE_STATE -> message = mapper.readValue(msg, HubDeviceModeStateMessage::class.java)
                MessageCommand.HUB_REBOOT_CONTROLLER -> message = mapper.readValue(msg, HubRebootControllerMessage::class.java)
                MessageCommand.HUB_MEETING_LAYOUT_UPDATE -> message = mapper.readValue(msg, HubMeetingLayoutMessage::class.java)
                MessageCommand.HUB_SIP_DIAL_OUT_UPDATE -> message = mapper.readValue(msg, HubSipDialoutMessage::class.java)
                MessageCommand.HUB_BACKGROUND_IMAGE -> message = mapper.readValue(msg, HubBackgroundImageUpdateMessage::class.java)
                MessageCommand.HUB_CAMERA_TRACKING_MODE_UPDATE -> message = mapper.readValue(msg, HubCameraTrackingModeMessage::class.java)
                // Two command values share one target class, so PARTICIPANTS and
                // HUB_PARTICIPANTS_UPDATE produce the same HubParticipantsUpdateMessage type.
                MessageCommand.PARTICIPANTS,
                MessageCommand.HUB_PARTICIPANTS_UPDATE -> message = mapper.readValue(msg, HubParticipantsUpdateMessage::class.java)
                MessageCommand.HUB_SYSTEM_INFO -> message = mapper.readValue(msg, HubSystemInfoMessage::class.java)
                MessageCommand.HUB_DEPROVISIONED -> message = mapper.readValue(msg, HubDeprovisionedMessage::class.java)
                else -> Log.d(TAG, "Not a incoming message.")
            }
            // A command not listed above, including controller-side commands, still returns the
            // base HubMessage rather than null, so callers must check the command or the runtime
            // type before reading subclass fields.
            return message
        }
    }
}
