package com.garbeno.drc.repository

import com.garbeno.room.controller.core.ui.States

/**
 * Repository class to handle all command requests related network calls.
 */
interface CommandRepository {

    /**
     * Function to join a meeting.
     *
     * @param meetingKey Key of the meeting to join.
     * @param meetingPin Pin for security checks for meetings that require them to join.
     */
    suspend fun joinMeeting(meetingKey: String, meetingPin: String?): String?

    /**
     * Function to dial into a meeting.
     *
     * @param meetingDid DID number of the meeting to dial into.
     * @param meetingPin Pin for security checks for the meeting.
     */
    suspend fun dialIn(meetingDid: String, meetingPin: String): String?

    /**
     * Function to leave a meeting.
     */
    suspend fun leaveMeeting(isDialIn: Boolean = false): String?

    /**
     * Function to mute a participant in the meeting.
     *
     * @param participantId Unique ID of the participant.
     * @param shouldMute Boolean value to determine whether or not to mute the participant.
     */
    suspend fun muteParticipant(participantId: String, shouldMute: Boolean): String?

    /**
     * Function to mute/unmute the audio.
     *
     * @param muted Boolean value to determine whether mute audio or not.
     */
    suspend fun muteAudio(muted: Boolean, isDialIn: Boolean): String?

    /**
     * Function to mute/unmute the video.
     *
     * @param muted Boolean value to determine whether mute video or not.
     */
    suspend fun muteVideo(muted: Boolean): String?

    /**
     * Function to set the volume. No range for the value is enforced at this level.
     */
    suspend fun updateVolume(volume: Double): String?

    /**
     * Function to switch the meeting to the given layout.
     */
    suspend fun updateMeetingLayout(meetingLayout: States.MeetingLayout): String?

    /**
     * Function used to get the calendar events.
     */
    suspend fun fetchCalendarEvents(): String?

    /**
     * Function used to get the status of the room.
     */
    suspend fun fetchStatus(): String?

    /**
     * Function to fetch the meeting participants.
     */
    suspend fun participants(): String?

    /**
     * Function to send a raw request body as a command. Like the other functions here, it returns
     * the result as a String.
     */
    suspend fun command(requestBody: String): String?

}
