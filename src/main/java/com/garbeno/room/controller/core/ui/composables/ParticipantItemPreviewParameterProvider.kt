/*
 * Supplies sample data for Compose previews, where each value is a HubParticipant, the
 * ProfilePicture to show for it and a subtitle string. Two user participants are built first. A
 * device participant is then copied from the first and given an UpswitchedParticipants group that
 * lists them, with matching names and URL-initials pairs. The values sequence combines these into
 * four preview cases: the device with a TV icon and a group subtitle, a user with an image, a user
 * with initials only, and a copy of the first user with an image.
 */
package com.garbeno.room.controller.core.ui.composables

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import com.garbeno.room.controller.core.model.HubParticipant
import com.garbeno.room.controller.core.model.UpswitchedParticipants
import com.garbeno.room.controller.core.model.UpswitchedToDevice
import com.garbeno.room.controller.core.ui.R

class ParticipantItemPreviewParameterProvider :
    PreviewParameterProvider<Triple<HubParticipant, ProfilePicture, String>> {
    /**
     * Arguments are positional, so each literal must follow HubParticipant's constructor order;
     * this participant has both an image URL and initials, which the image preview case reads.
     */
    private val userParticipant1 = HubParticipant(
        "6006691117400064",
        true,
        false,
        "Alex R",
        "AR",
        "https://avatars.example/avatar/user/sample-user.png",
        "Example Corp",
        true,
        null,
        UpswitchedToDevice("4833272866799616", "active"),
        true,
        false,
        null,
        null,
        false,
        true,
        false,
        false,
        false,
        null,
        true,
        false,
    )
    /**
     * Every argument is passed to copy positionally, so only upswitchedToDevice, passed
     * explicitly, carries over from userParticipant1; the null image URL leaves this participant
     * with initials only.
     */
    private val userParticipant2 = userParticipant1.copy(
        "6267461566726144",
        false,
        false,
        "Ghost",
        "G",
        null,
        "",
        false,
        null,
        userParticipant1.upswitchedToDevice,
        true,
        false,
        null,
        null,
        false,
        true,
        false,
        false,
        false,
        null,
        false,
        false,
    )
    /**
     * Each pair holds an image URL and initials for one group member; the second has an empty URL
     * to match userParticipant2's null image.
     */
    private val urlInitialPair1 = Pair("https://avatars.example/avatar/user/sample-user.png", "AR")
    private val urlInitialPair2 = Pair("", "G")
    /**
     * The group lists userParticipant1 three times plus userParticipant2, giving four members, so
     * the subtitle reads two names and "2 others"; names and URL pairs follow the same order as
     * the participants.
     */
    private val deviceParticipant = userParticipant1.copy(
        "4551770039910400",
        false,
        false,
        "Alex",
        "A",
        null,
        "",
        true,
        null,
        userParticipant1.upswitchedToDevice,
        true,
        false,
        null,
        null,
        true,
        false,
        false,
        false,
        false,
        UpswitchedParticipants(
            listOf(
                userParticipant1,
                userParticipant2,
                userParticipant1,
                userParticipant1
            ),
            listOf("Alex", "Ghost", "Alex", "Alex"),
            listOf(
                urlInitialPair1,
                urlInitialPair2,
                urlInitialPair1,
                urlInitialPair1
            )
        ),
        false,
        true,
    )
    /**
     * The ?: fallbacks turn a null imageUrl or initials into an empty string, so ProfilePicture
     * always receives non-null text; the last case is a plain copy carrying the same data as
     * userParticipant1.
     */
    override val values = sequenceOf(
        Triple(
            deviceParticipant,
            ProfilePicture.Icon(R.drawable.ic_tv),
            "Alex, Ghost and 2 others"
        ),
        Triple(
            userParticipant1,
            ProfilePicture.Image(userParticipant1.imageUrl ?: "", userParticipant1.initials ?: ""),
            ""
        ),
        Triple(
            userParticipant2,
            ProfilePicture.Initials(userParticipant2.initials ?: ""),
            ""
        ),
        Triple(
            userParticipant1.copy(),
            ProfilePicture.Image(userParticipant1.imageUrl ?: "", userParticipant1.initials ?: ""),
            ""
        ),
    )
}
