/*
 * Describes a meeting by title, start time, room path and domain short name, mapped from JSON and
 * carried across Android components as a Parcelable. Every field is nullable. The constructor in
 * createFromParcel reads positionally, so writeToParcel and CREATOR.createFromParcel must keep the
 * same order: title, start-time flag and value, room path, then domain short name.
 */
package com.garbeno.room.controller.core.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class MeetingInfo(
    @JsonProperty("meeting_title") var title: String?,
    @JsonProperty("start_time") var startTime : Long?,
    @JsonProperty("room_path") var roomPath : String?,
    @JsonProperty("domain_short_name") var domainShortName: String?
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)

        // Check if startTime is null.
        if (startTime == null) {
            // Writing the 0 flag alone keeps the fields that follow aligned. The reader sees 0 and
            // skips readLong, so a null start time survives the round trip.
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(startTime!!)
        }

        parcel.writeString(roomPath)
        parcel.writeString(domainShortName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MeetingInfo> {
        override fun createFromParcel(parcel: Parcel): MeetingInfo {
            return MeetingInfo(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<MeetingInfo?> {
            return arrayOfNulls(size)
        }
    }
}
