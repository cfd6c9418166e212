/*
 * Wraps SIP dial-out call parameters in a hub message for the dial-out update command,
 * deserialized by Jackson from the JSON "params" object. It is also passed between Android
 * components as a Parcelable. The parcel holds only the params fields, since the command is fixed
 * by the constructor.
 */
package com.garbeno.room.controller.core.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class HubSipDialoutMessage(
    @JsonProperty("params") override val params: HubSipDialoutMessageParams
) : HubMessage(MessageCommand.HUB_SIP_DIAL_OUT_UPDATE), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        params.writeToParcel(parcel, flags)
    }

    /**
     * Rebuilds the message by reading params in the same field order that writeToParcel wrote
     * them.
     */
    companion object CREATOR : Parcelable.Creator<HubSipDialoutMessage> {
        override fun createFromParcel(parcel: Parcel): HubSipDialoutMessage {
            return HubSipDialoutMessage(HubSipDialoutMessageParams.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<HubSipDialoutMessage?> {
            return arrayOfNulls(size)
        }
    }
}
