/*
 * A calendar event that Jackson reads from JSON, ignoring unknown keys, and that Android can pass
 * between components as a Parcelable. The computed flags decide whether the title may be shown and
 * whether the event can be joined. writeToParcel and CREATOR.createFromParcel must handle the
 * fields in the same order. The nullable conference data goes after a 0/1 marker int.
 */
package com.garbeno.room.controller.core.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.Date
import kotlinx.parcelize.parcelableCreator

@JsonIgnoreProperties(ignoreUnknown = true)
data class HubCalendarEvent(
    @JsonProperty("event_id")
    var eventId: String = "",
    @JsonProperty("event_name")
    var eventName: String?,
    @JsonProperty("start_date")
    var startDate: Date,
    @JsonProperty("end_date")
    var endDate: Date,
    @JsonProperty("meeting_key")
    var meetingKey: String?,
    @JsonProperty("meeting_name")
    var meetingName: String?,
    @JsonProperty("meeting_pin")
    var meetingPin: String?,
    @JsonProperty("third_party_conference_data")
    val thirdPartyConferenceData: ThirdPartyConferenceData?,
    @JsonProperty("is_sip_dial_out")
    var isSipDialout: Boolean = false,
    @JsonProperty("is_private")
    var isPrivate: Boolean = false,
    @JsonProperty("is_active")
    var isActive: Boolean = false
) :
    Parcelable {

    /**
     * The title shows only for a non-private event whose name is neither null nor blank.
     */
    val showEventName: Boolean
        get() = !isPrivate && !eventName.isNullOrBlank()

    /**
     * Only the meeting key counts here; a private event with a key is still joinable.
     */
    val isJoinableEvent: Boolean get() =
        !meetingKey.isNullOrBlank()

    /**
     * Both the DID and the URI must be non-blank. If the conference data is null, the safe calls
     * yield null, isNullOrBlank is true, and the result is false.
     */
    val isThirdPartyJoinableEvent get() =
        !isPrivate && !thirdPartyConferenceData?.meetingDid.isNullOrBlank() && !thirdPartyConferenceData?.meetingUri.isNullOrBlank()

    /**
     * The field order here must match createFromParcel exactly, or later fields are read from the
     * wrong bytes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(eventId)
        parcel.writeString(eventName)
        parcel.writeSerializable(startDate)
        parcel.writeSerializable(endDate)
        parcel.writeString(meetingKey)
        parcel.writeString(meetingName)
        parcel.writeString(meetingPin)
        // The marker tells the reader whether nested conference data follows, since it reads 0 as
        // null.
        if (thirdPartyConferenceData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            thirdPartyConferenceData?.writeToParcel(parcel, flags)
        }
        // Booleans are written as 1 or 0 and read back as true for any nonzero value.
        parcel.writeInt(if (isSipDialout) 1 else 0)
        parcel.writeInt(if (isPrivate) 1 else 0)
        parcel.writeInt(if (isActive) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HubCalendarEvent> {
        override fun createFromParcel(parcel: Parcel): HubCalendarEvent {
            // eventId is a non-null String, so the string written first is never null and the !!
            // holds for parcels written by writeToParcel.
            return HubCalendarEvent(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readSerializable() as Date,
                parcel.readSerializable() as Date,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcelableCreator<ThirdPartyConferenceData>().createFromParcel(
                    parcel
                ),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<HubCalendarEvent?> {
            return arrayOfNulls(size)
        }
    }
}
