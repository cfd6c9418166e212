/*
 * Holds meeting state (mute flags, volume, meeting details, camera tracking, screen share,
 * participant id and remote-mute permission), which Jackson fills from snake_case JSON keys while
 * skipping unknown ones. The same object can also travel through an Android Parcel. writeToParcel
 * and the Parcel constructor must stay mirror images, writing and reading fields in the same
 * order, with an int presence flag before each nullable non-string field.
 */
package com.garbeno.room.controller.core.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.parcelize.parcelableCreator

@JsonIgnoreProperties(ignoreUnknown = true)
data class HubActiveMeetingMessageParams(
    @JsonProperty("is_audio_muted") var isAudioMuted: Boolean,
    @JsonProperty("is_video_muted") var isVideoMuted: Boolean,
    @JsonProperty("system_volume") var systemVolume: Int?,
    @JsonProperty("meeting_info") var meetingInfo: MeetingInfo?,
    // Camera tracking information
    @JsonProperty("is_camera_tracking_mode_enabled")
    var isCameraTrackingModeEnabled: Boolean?,
    @JsonProperty("screenshare") var screenshare: Screenshare?,
    @JsonProperty("participant_id") var participantId: String?,
    @JsonProperty("is_remote_mute_allowed") var isRemoteMuteAllowed: Boolean = true
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them; any nonzero int becomes true,
     * and a nullable value is read only when its flag is nonzero.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else MeetingInfo.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcelableCreator<Screenshare>().createFromParcel(parcel),
        parcel.readString(),
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isAudioMuted) 1 else 0)
        parcel.writeInt(if (isVideoMuted) 1 else 0)
        val systemVolume = this.systemVolume
        if (systemVolume == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(systemVolume)
        }
        val meetingInfo = this.meetingInfo
        if (meetingInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            meetingInfo.writeToParcel(parcel, flags)
        }
        val isCameraTrackingModeEnabled = this.isCameraTrackingModeEnabled
        if (isCameraTrackingModeEnabled == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isCameraTrackingModeEnabled) 1 else 0)
        }
        val screenshare = this.screenshare
        if (screenshare == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            screenshare.writeToParcel(parcel, flags)
        }
        // writeString accepts null, so participantId needs no presence flag.
        parcel.writeString(participantId)
        // Always written, so a parcel round trip keeps false rather than falling back to the true
        // default.
        parcel.writeInt(if (isRemoteMuteAllowed) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR =
            object : Parcelable.Creator<HubActiveMeetingMessageParams> {
                override fun createFromParcel(parcel: Parcel): HubActiveMeetingMessageParams {
                    return HubActiveMeetingMessageParams(parcel)
                }

                override fun newArray(size: Int): Array<HubActiveMeetingMessageParams?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
