/*
 * Holds the state of a SIP dial-out call, mapped from JSON keys such as call_id and call_state,
 * and flattens it into an Android Parcel and back. A Parcel carries no field names, so
 * writeToParcel and CREATOR.createFromParcel must write and read the same fields in the same
 * order.
 */
package com.garbeno.room.controller.core.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class HubSipDialoutMessageParams(
    @JsonProperty("call_id") val callId: String?,
    @JsonProperty("phone_number") val phoneNumber: String?,
    @JsonProperty("is_audio_muted") val isAudioMuted: Boolean,
    @JsonProperty("system_volume") val systemVolume: Int,
    @JsonProperty("call_state") val callState: String?,
    @JsonProperty("start_time") val callTimerStartTime: Long?,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(callId)
        dest.writeString(phoneNumber)
        // Muted is stored as 1 or 0 and read back as true for any nonzero value.
        dest.writeInt(if (isAudioMuted) 1 else 0)
        dest.writeInt(systemVolume)
        dest.writeString(callState)

        // Check if callTimerStartTime is null.
        if (callTimerStartTime == null) {
            // A 0 flag alone marks a missing start time, so the reader skips readLong and the next
            // fields stay aligned. For example, flag 1 followed by 5000 reads back as start time
            // 5000.
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(callTimerStartTime)
        }
    }

    companion object CREATOR : Parcelable.Creator<HubSipDialoutMessageParams> {
        override fun createFromParcel(parcel: Parcel): HubSipDialoutMessageParams {
            return HubSipDialoutMessageParams(
                callId = parcel.readString(),
                phoneNumber = parcel.readString(),
                isAudioMuted = parcel.readInt() != 0,
                systemVolume = parcel.readInt(),
                callState = parcel.readString(),
                callTimerStartTime = if (parcel.readInt() == 0) null else parcel.readLong())
        }

        override fun newArray(size: Int): Array<HubSipDialoutMessageParams?> {
            return arrayOfNulls(size)
        }
    }
}
