/*
 * Wraps the device-mode state params as a hub message tagged HUB_DEVICE_MODE_STATE, which can be
 * read from JSON and passed through an Android Parcel. Only the params are parcelled.
 * writeToParcel hands off to them, and CREATOR rebuilds the message from params read back in the
 * same order. The command is therefore restored by the constructor rather than stored in the
 * parcel.
 */
package com.garbeno.room.controller.core.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Contains the current state the usb cast related states
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class HubDeviceModeStateMessage constructor(
    @JsonProperty("params")
    params: HubDeviceModeStateMessageParams
) : HubMessage(MessageCommand.HUB_DEVICE_MODE_STATE), Parcelable {
    /**
     * This typed copy overrides the base class's params, which is left null.
     */
    override var params = params

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // No header is written here, so the parcel layout is exactly the params' own layout.
        params.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<HubDeviceModeStateMessage> {
        override fun createFromParcel(parcel: Parcel): HubDeviceModeStateMessage {
            return HubDeviceModeStateMessage(HubDeviceModeStateMessageParams.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<HubDeviceModeStateMessage?> {
            return arrayOfNulls(size)
        }
    }
}
