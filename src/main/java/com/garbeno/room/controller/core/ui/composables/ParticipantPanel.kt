/*
 * Renders a side panel that lists meeting participants. Each row shows a profile picture, a name,
 * an optional role badge, the organization and a mic button that asks for mute or unmute.
 * ParticipantPanel draws a header and a lazy list. For each HubParticipant it gets the picture and
 * the short-names text from functions the caller supplies, then hands them to ParticipantItem.
 * ParticipantItem lays out the row and, for a non-empty upswitched group, adds a stacked-avatar
 * strip below it. Mute changes only leave through callbacks, so the displayed state follows
 * whatever participant data the caller passes back in.
 */
@file:Suppress("DEPRECATION_ERROR") // rememberRipple, kept as the code calls it

package com.garbeno.room.controller.core.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.garbeno.common.theme.DialpadTheme
import com.garbeno.common.theme.dialpadTypography
import com.garbeno.room.common.theme.DialpadLightTheme
import com.garbeno.room.controller.core.model.HubParticipant
import com.garbeno.room.controller.core.ui.R

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

/**
 * participantsCount goes straight to the header and is not computed from participants here, so the
 * header count and the number of rows can differ.
 */
@Composable
fun ParticipantPanel(
    isRemoteMuteAllowed: Boolean,
    participants: ImmutableList<HubParticipant>,
    participantsCount: Int,
    onClickClose: () -> Unit,
    onClickParticipantMute: (participantId: String, mute: Boolean) -> Unit,
    getProfilePicture: (HubParticipant) -> ProfilePicture,
    getShortNamesString: (List<String>) -> String,
    modifier: Modifier = Modifier,
    backgroundColor: Color = DialpadTheme.colors.onSurface.copy(alpha = 0.5f),
    padding: Dp = 24.dp,
) {
    // fillMaxHeight lets the background cover the whole panel even when the list is short. The
    // inner Column pads start, top and end but not bottom, so the list runs to the panel's bottom
    // edge.
    Box(
        modifier = modifier
            .background(backgroundColor)
            .fillMaxHeight(),
    ) {
        Column(
            modifier = Modifier.padding(start = padding, top = padding, end = padding),
            verticalArrangement = Arrangement.spacedBy(18.dp),
        ) {
            ParticipantPanelHeader(participantsCount, onClickClose)
            LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // The items call gives no key, so each item is identified by its position.
                // getProfilePicture and getShortNamesString are called inside the item lambda, so
                // they run every time that item composes.
                items(participants) { participant ->
                    val participantProfilePicture = getProfilePicture(participant)
                    // A participant with no upswitched group passes an empty list to
                    // getShortNamesString. ParticipantItem only shows that text when the group's
                    // participants list is non-empty, which is a different field from shortNames.
                    val shortNames = participant.upswitchedParticipants?.shortNames?: emptyList()
                    ParticipantItem(
                        participant = participant,
                        onClickParticipantMute = onClickParticipantMute,
                        profilePicture = participantProfilePicture,
                        shortNamesString = getShortNamesString(shortNames),
                        isRemoteMuteAllowed = isRemoteMuteAllowed
                    )
                }
            }
        }
    }
}

@Composable
fun ParticipantItem(
    participant: HubParticipant,
    onClickParticipantMute: (participantId: String, mute: Boolean) -> Unit,
    profilePicture: ProfilePicture,
    shortNamesString: String,
    isRemoteMuteAllowed: Boolean,
    modifier: Modifier = Modifier
) {
    Column(modifier) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            ParticipantProfilePicture(profilePicture)

            // weight(1f) gives the text column all width left between the picture and the mic,
            // which keeps the mic at the trailing edge.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 12.dp)
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The name takes the inner Row's leftover width, so the badge keeps its full
                    // size and a long name is cut with an ellipsis on one line.
                    Text(
                        text = participant.displayName,
                        modifier = Modifier.weight(1f),
                        color = DialpadTheme.colors.onPrimary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = dialpadTypography.subtitle1
                    )
                    // The badge appears only for admins, and isCohost picks the label. For
                    // example, isMeetingAdmin true with isCohost false shows the organizer string,
                    // and with isCohost true shows the cohost string.
                    if (participant.isMeetingAdmin) {
                        Text(
                            text = stringResource(
                                if (participant.isCohost) R.string.meeting_role_cohost else R.string.meeting_role_organizer
                            ),
                            modifier = Modifier
                                .background(
                                    color = DialpadTheme.colors.surface.copy(alpha = 0.2f),
                                    RoundedCornerShape(4.dp),
                                )
                                .padding(4.dp),
                            color = DialpadTheme.colors.onPrimary,
                            maxLines = 1,
                            style = dialpadTypography.overline
                        )
                    }
                }

                // isNotBlank hides the line both for an empty organization and for one that is
                // only whitespace.
                if (participant.organization.isNotBlank()) {
                    Text(
                        participant.organization,
                        color = DialpadTheme.colors.onPrimary.copy(alpha = 0.5f),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = dialpadTypography.body2
                    )
                }
            }

            // The click sends the opposite of the current state, so a muted participant produces
            // mute = false, a request to unmute. The icon only changes once the caller supplies an
            // updated isMuted. The button is enabled when remote mute is allowed or when the
            // participant is local, so the local user can always toggle their own mic.
            Mic(
                isMuted = participant.isMuted,
                onClickParticipantMute = { onClickParticipantMute(participant.id, !participant.isMuted) },
                isEnabled = isRemoteMuteAllowed || participant.isLocalParticipant
            )
        }

        // If this participant is part of upswitched group
        val upswitchedParticipants = participant.upswitchedParticipants
        // The strip needs the group to be non-null and to have participants. It is inset 60dp on
        // both sides.
        if (upswitchedParticipants != null && upswitchedParticipants.participants.isNotEmpty()) {
            Box(modifier= Modifier.padding(start = 60.dp, end=60.dp)) {
                StackedParticipants(
                    urlInitialPairs = upswitchedParticipants.urlInitialPairs.toImmutableList(),
                    shortNamesString = shortNamesString,
                    imageSize = 36.dp,
                    limit = 3
                )
            }

        }

    }
}

@Composable
fun Mic(
    isMuted: Boolean,
    onClickParticipantMute: () -> Unit,
    modifier : Modifier = Modifier,
    isEnabled: Boolean = true,
    size: Dp = 48.dp,
    iconSize: Dp = 26.dp,
) {
    // Enabled and muted gives the error tint, enabled and unmuted gives onPrimary, and disabled
    // gives onPrimary at half alpha whatever the mute state. The errorSurface background likewise
    // appears only when the mic is enabled and muted.
    val tint = when {
        isEnabled && isMuted -> DialpadTheme.colors.error
        isEnabled -> DialpadTheme.colors.onPrimary
        else -> DialpadTheme.colors.onPrimary.copy(alpha = 0.5f)
    }
    // The same interaction source goes to IconButton and to the indication modifier, so presses on
    // the button drive the custom ripple. remember keeps it across recompositions.
    val interactionSource = remember { MutableInteractionSource() }

    val backgroundColor = if (isEnabled && isMuted) DialpadTheme.colors.errorSurface else Color.Transparent

    // The ripple is unbounded with a radius of size × 0.65, for example 48dp × 0.65 = 31.2dp. That
    // spreads past the 24dp-radius circular background, and the ripple takes the same tint as the
    // icon.
    IconButton(
        modifier = modifier
            .size(size)
            .background(
                color = backgroundColor,
                shape = CircleShape
            )
            .indication(
                interactionSource = interactionSource,
                indication = rememberRipple(
                    bounded = false,
                    radius = size * 0.65f,
                    color = tint
                )
            ),
        onClick = onClickParticipantMute,
        enabled = isEnabled,
        interactionSource = interactionSource
    ) {
        // The drawable depends only on isMuted, so a disabled mic still shows the mute state. The
        // content description stays the same in both states.
        Icon(
            modifier = Modifier.size(iconSize),
            painter = painterResource(if (isMuted) R.drawable.ic_audio_muted else R.drawable.ic_audio_unmuted),
            contentDescription = stringResource(R.string.participant_mute_button),
            tint = tint
        )
    }
}

/**
 * Uses the defaults, so the preview shows the enabled, unmuted case: 48dp, onPrimary tint and a
 * transparent background.
 */
@Preview
@Composable
private fun MicPreview() {
    DialpadLightTheme {
        com.garbeno.room.controller.core.ui.composables.Mic(
            isMuted = false,
            onClickParticipantMute = {}
        )
    }
}

/**
 * The provider supplies Triples of participant, picture and short-names string.
 * isRemoteMuteAllowed is true, so every previewed mic is enabled.
 */
@Preview
@Composable
private fun ParticipantItemPreview(
    @PreviewParameter(ParticipantItemPreviewParameterProvider::class)
    participantItemData: Triple<HubParticipant, ProfilePicture, String>,
) {
    val (participant, profilePicture, shortNamesString) = participantItemData
    DialpadLightTheme {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp)) {
            ParticipantItem(
                participant = participant,
                onClickParticipantMute = { _, _ -> },
                profilePicture = profilePicture,
                shortNamesString = shortNamesString,
                isRemoteMuteAllowed = true
            )
        }
    }
}
