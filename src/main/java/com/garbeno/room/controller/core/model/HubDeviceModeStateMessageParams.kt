/*
 * Holds the device-mode state params (device mode, USB and HDMI plug status, mute and system
 * volume), bound from JSON and flattened into an Android Parcel as a run of ints. writeToParcel
 * and createFromParcel must keep the same field order, since a Parcel carries no field names.
 */
package com.garbeno.room.controller.core.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class HubDeviceModeStateMessageParams constructor(
    @JsonProperty("is_in_device_mode")
    var isInDeviceMode: Boolean?,
    @JsonProperty("usb_plugged_in")
    var usbPluggedIn: Boolean,
    @JsonProperty("hdmi_plugged_in")
    var hdmiPluggedIn: Boolean,
    @JsonProperty("is_audio_muted")
    var isAudioMuted: Boolean,
    @JsonProperty("system_volume")
    var systemVolume: Int
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The nullable isInDeviceMode gets a presence flag first and its value only when present.
        // Null writes 0; true writes 1, 1; false writes 1, 0.
        parcel.writeInt(if (isInDeviceMode == null) 0 else 1)
        if (isInDeviceMode != null) {
            parcel.writeInt(if (isInDeviceMode!!) 1 else 0)
        }
        parcel.writeInt(if (usbPluggedIn) 1 else 0)
        parcel.writeInt(if (hdmiPluggedIn) 1 else 0)
        parcel.writeInt(if (isAudioMuted) 1 else 0)
        parcel.writeInt(systemVolume)
    }

    companion object CREATOR : Parcelable.Creator<HubDeviceModeStateMessageParams> {
        override fun createFromParcel(parcel: Parcel): HubDeviceModeStateMessageParams {
            // Reads the presence flag. When it is 0, no value int is read and null is kept, so the
            // later fields stay aligned with what was written.
            val isDeviceModeNullable = parcel.readInt() != 0
            val isDeviceMode: Boolean? = if (isDeviceModeNullable) { parcel.readInt() != 0 } else null
            val isUsbPluggedIn = parcel.readInt() != 0
            val isHdmiPluggedIn = parcel.readInt() != 0
            val isAudioMuted = parcel.readInt() != 0
            val systemVolume = parcel.readInt()
            return HubDeviceModeStateMessageParams(
                isDeviceMode,
                isUsbPluggedIn,
                isHdmiPluggedIn,
                isAudioMuted,
                systemVolume
            )
        }

        override fun newArray(size: Int): Array<HubDeviceModeStateMessageParams?> {
            return arrayOfNulls(size)
        }
    }
}
