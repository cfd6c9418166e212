/*
 * Lays out the in-meeting controller screen in Jetpack Compose: a main area with a header, meeting
 * info and a control bar, an optional participant panel beside it, and three optional dialogs
 * driven by boolean flags. MeetingScreenContent holds no state of its own. Every flag and value
 * comes from the caller, and user actions leave through MeetingScreenInterface method references
 * or the close lambdas, so showing or hiding anything means changing the caller's state.
 * MeetingControls picks one of two button arrangements depending on whether the participant panel
 * is open, and filters buttons by dial-out, local screenshare and isPoly. The single-button
 * composables wrap ButtonControl with shared size dimensions, and the previews render fixed sample
 * states.
 */
package com.garbeno.room.controller.core.ui.composables

import android.text.format.DateUtils
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garbeno.common.theme.DialpadTheme
import com.garbeno.common.theme.dialpadTypography
import com.garbeno.room.common.theme.DialpadLightTheme
import com.garbeno.room.controller.core.model.HubParticipant
import com.garbeno.room.controller.core.ui.R
import com.garbeno.room.controller.core.ui.States.DialoutCallStates
import com.garbeno.room.controller.core.ui.States.MeetingLayout
import kotlinx.collections.immutable.ImmutableList
import kotlin.time.Duration

/**
 * Builds the whole screen from caller state. The participant panel and each dialog appear only
 * while their flags are true. Closing them goes through the given lambdas, and nothing here
 * changes those flags, so the caller must set the matching flag back to false or the element stays
 * on screen. isPoly defaults to true and is forwarded only to MeetingControls, where false removes
 * the camera and dialer buttons.
 */
@Composable
fun MeetingScreenContent(
    applyHeaderVariant: Boolean,
    baseTime: Duration,
    dialoutCallState: DialoutCallStates,
    dialoutCallStateTitle: String,
    getProfilePicture: (HubParticipant) -> ProfilePicture,
    getShortNamesString: (List<String>) -> String,
    isAdditionalLayoutsAvailable: Boolean,
    isAudioMuted: Boolean,
    isCameraTrackingModeEnabled: Boolean,
    isDialout: Boolean,
    isLocalScreenshare: Boolean,
    isParticipantPanelVisible: Boolean,
    isRemoteMuteAllowed: Boolean,
    isSidePanelVisible: Boolean,
    isVideoMuted: Boolean,
    maxSystemVolume: Int,
    meetingStartTime: String,
    meetingTitle: String,
    participants: ImmutableList<HubParticipant>,
    participantsCount: Int,
    selectedMeetingLayout: MeetingLayout,
    showCameraControlLayoutDialog: Boolean,
    showDialerDialog: Boolean,
    showMeetingLayoutsDialog: Boolean,
    showElapsedTimer: Boolean,
    showVolumeIndicator: Boolean,
    volume: Int,
    meetingScreenInterface: MeetingScreenInterface,
    onClickCloseCameraControlLayoutDialog: () -> Unit,
    onClickCloseDialerDialog: () -> Unit,
    onClickCloseMeetingLayoutDialog: () -> Unit,
    onVolumeIndicatorTimeOut: () -> Unit,
    modifier: Modifier = Modifier,
    isPoly: Boolean = true,
) {
    // The Row places the main area first and the participant panel on its right. The unweighted
    // panel is measured first at 60% of the available width, and the weighted main box takes what
    // remains. In a 1000 dp wide row the panel gets 600 dp and the main area 400 dp; with the
    // panel hidden, the main area takes all 1000 dp.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // BoxWithConstraints stacks the content column and the volume indicator, so the indicator
        // draws over the column instead of pushing it down.
        BoxWithConstraints(modifier = Modifier.weight(1f)) {
            // The column order is header, meeting info, controls. Because MeetingInfo carries
            // weight(1f), the column takes the full height whenever that height is bounded. The
            // info then fills the space between the header and the controls, which pins the
            // controls to the bottom edge inside the 24 dp padding.
            Column(
                modifier = Modifier.padding(24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                DialpadHeader(
                    applyVariant = applyHeaderVariant
                )

                // isSidePanelVisible is a separate flag from isParticipantPanelVisible. Inside
                // MeetingInfo it only changes the title width and the start-time text style.
                MeetingInfo(
                    baseTime = baseTime,
                    dialoutCallState = dialoutCallState,
                    dialoutCallStateTitle = dialoutCallStateTitle,
                    meetingStartTime = meetingStartTime,
                    meetingTitle = meetingTitle,
                    showElapsedTimer = showElapsedTimer,
                    isDialout = isDialout,
                    isSidePanelVisible = isSidePanelVisible,
                    modifier = Modifier.weight(1f)
                )

                // The participant panel flag is passed down so the controls switch to their
                // stacked, wrapping arrangement while the panel narrows the main area.
                MeetingControls(
                    isAudioMuted = isAudioMuted,
                    isVideoMuted = isVideoMuted,
                    meetingScreenInterface = meetingScreenInterface,
                    participantsCount = participantsCount,
                    selectedMeetingLayout = selectedMeetingLayout,
                    isAdditionalLayoutsAvailable = isAdditionalLayoutsAvailable,
                    isDialout = isDialout,
                    isLocalScreenshare = isLocalScreenshare,
                    isParticipantPanelVisible = isParticipantPanelVisible,
                    isPoly = isPoly
                )
            }

            // Declared after the Column, so it is drawn on top, anchored top-centre 18 dp below
            // the box's top edge. Visibility and the timeout callback are passed straight through
            // from the caller.
            VolumeIndicator(
                volume = volume,
                maxSystemVolume = maxSystemVolume,
                onTimeOut = onVolumeIndicatorTimeOut,
                showVolumeIndicator = showVolumeIndicator,
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = 18.dp)
            )
        }

        if (isParticipantPanelVisible) {
            // Close and per-participant mute go directly to the interface, while picture and
            // short-name lookups are the caller's lambdas. The panel receives both the list and a
            // separate count from the caller.
            ParticipantPanel(
                isRemoteMuteAllowed = isRemoteMuteAllowed,
                participants = participants,
                onClickClose = meetingScreenInterface::onClickParticipantPanelClose,
                onClickParticipantMute = meetingScreenInterface::onClickParticipantMute,
                getProfilePicture = getProfilePicture,
                getShortNamesString = getShortNamesString,
                modifier = Modifier.fillMaxWidth(0.6f),
                participantsCount = participantsCount
            )
        }
    }

    // The dialogs are emitted after the Row, so they are siblings of it in whatever layout calls
    // this composable, not children of the row. Each uses its own independent flag, so more than
    // one can be composed at once if several flags are true.
    if (showMeetingLayoutsDialog) {
        LayoutSwitcherDialog(
            onClickClose = onClickCloseMeetingLayoutDialog,
            onSelectMeetingLayout = meetingScreenInterface::onSelectMeetingLayout,
            selectedMeetingLayout = selectedMeetingLayout,
            isAdditionalLayoutsAvailable = isAdditionalLayoutsAvailable
        )
    }
    if (showDialerDialog) {
        DialerDialog(
            onClickClose = onClickCloseDialerDialog,
            onDialerNumberClicked = meetingScreenInterface::onDialerNumberClicked
        )
    }
    // The tracking state comes from isCameraTrackingModeEnabled, and toggles are forwarded to the
    // interface. This composable does not change the flag itself.
    if (showCameraControlLayoutDialog) {
        CameraControlLayoutDialog(
            isCameraTrackingEnabled = isCameraTrackingModeEnabled,
            onCameraTrackingSwitchChecked = meetingScreenInterface::onCameraTrackingSwitchChecked,
            onClickClose = onClickCloseCameraControlLayoutDialog
        )
    }
}

/**
 * Chooses and arranges the call buttons. With the participant panel open, it stacks the volume
 * buttons, a wrapping row of buttons and a shorter end button. Otherwise it shows the volume
 * buttons above a single bottom row, with the end button at the right edge.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun MeetingControls(
    isAudioMuted: Boolean,
    isVideoMuted: Boolean,
    meetingScreenInterface: MeetingScreenInterface,
    participantsCount: Int,
    selectedMeetingLayout: MeetingLayout,
    modifier: Modifier = Modifier,
    isAdditionalLayoutsAvailable: Boolean = true,
    isDialout: Boolean = false,
    isLocalScreenshare: Boolean = false,
    isParticipantPanelVisible: Boolean = false,
    isPoly: Boolean = true
) {
    // remember with no keys keeps the interface from the first composition. If the caller later
    // passes a different instance, every button here still calls the first one.
    val currentMeetingScreenInterface = remember { meetingScreenInterface }
    // A when used as an expression must cover every MeetingLayout, so adding a layout means adding
    // its icon here. The icon goes to LayoutControl so the button shows the current layout; for
    // example, FILMSTRIP shows ic_film_strip_layout.
    val selectedMeetingLayoutResId = when (selectedMeetingLayout) {
        MeetingLayout.DYNAMIC -> R.drawable.ic_dynamic_layout
        MeetingLayout.FILMSTRIP -> R.drawable.ic_film_strip_layout
        MeetingLayout.SPOTLIGHT -> R.drawable.ic_spotlight
        MeetingLayout.CHAT -> R.drawable.ic_chat_layout
    }

    // Content is aligned to the bottom start, so the controls sit in the lower left of whatever
    // space the modifier gives them.
    BoxWithConstraints(
        modifier = modifier,
        contentAlignment = Alignment.BottomStart
    ) {
        // Panel-open arrangement. The FlowRow wraps buttons onto extra lines with 10 dp gaps when
        // the narrower main area cannot fit them on one line. In this branch, video and
        // participants show even during a dial-out or local screenshare, and only the layout
        // button is hidden in those cases. The dialer button never appears here.
        if (isParticipantPanelVisible) {
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                VolumeControl(
                    onClickVolumeUp = currentMeetingScreenInterface::onClickVolumeUp,
                    onClickVolumeDown = currentMeetingScreenInterface::onClickVolumeDown
                )
                FlowRow(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    AudioControl(
                        onClickAudioControl = currentMeetingScreenInterface::onClickAudioControl,
                        isSelected = isAudioMuted
                    )
                    VideoControl(
                        onClickVideoControl = currentMeetingScreenInterface::onClickVideoControl,
                        isSelected = isVideoMuted
                    )
                    // The camera tracking button exists only when isPoly is true.
                    if (isPoly) {
                        CameraControl(
                            onClickCameraControl = currentMeetingScreenInterface::onClickCameraControl
                        )
                    }
                    // This branch runs only while the panel is visible, so isSelected is always
                    // true here and the participants button always shows as selected.
                    ParticipantsControl(
                        isSelected = isParticipantPanelVisible,
                        badgeText = participantsCount.toString(),
                        onClickParticipantsControl = currentMeetingScreenInterface::onClickParticipantsControl
                    )
                    // The layout button is hidden during a dial-out or a local screenshare.
                    if (!isDialout && !isLocalScreenshare) {
                        LayoutControl(
                            onClickLayoutControl = currentMeetingScreenInterface::onClickLayoutControl,
                            iconRes = selectedMeetingLayoutResId
                        )
                    }
                }
                // isVariant is true here, so EndControl gets a 48 dp height and an unspecified
                // width instead of the shared control size. It sits on its own line below the
                // buttons.
                EndControl(
                    onClickEndControl = currentMeetingScreenInterface::onClickEndControl,
                    isVariant = isParticipantPanelVisible
                )
            }
        } else {
            // Single-row arrangement used when the panel is closed. On a Poly device, a normal
            // call shows volume, then audio, video, camera, participants, layout and end. A
            // dial-out on Poly shows volume, audio, dialer and end. A local screenshare without
            // dial-out shows only end. With isPoly false, the camera and dialer buttons are
            // dropped.
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // The volume buttons are hidden during a local screenshare. The 216 dp box fixes
                // the width they are laid out in.
                if (!isLocalScreenshare) {
                    Box(
                        modifier = Modifier.width(216.dp),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        VolumeControl(
                            onClickVolumeUp = currentMeetingScreenInterface::onClickVolumeUp,
                            onClickVolumeDown = currentMeetingScreenInterface::onClickVolumeDown
                        )
                    }
                }

                // The full-width Box overlays two bottom-aligned children: the button row at the
                // left and the end button at the right. Their align modifiers override the
                // TopStart content alignment, and the Box takes the height of the taller child.
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {
                    Row(
                        modifier = Modifier
                            .align(Alignment.BottomStart),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.Bottom
                    ) {
                        // The audio button is hidden while the local device is screensharing.
                        if (!isLocalScreenshare) {
                            AudioControl(
                                onClickAudioControl = currentMeetingScreenInterface::onClickAudioControl,
                                isSelected = isAudioMuted
                            )
                        }
                        // The dialer button appears only on Poly devices during a dial-out, placed
                        // right after the audio button.
                        if (isPoly) {
                            if (isDialout) {
                                DialerControl(
                                    onClickDialerControl = currentMeetingScreenInterface::onClickDialerControl
                                )
                            }
                        }
                        // Video, camera and participants are all hidden during a dial-out or a
                        // local screenshare, leaving audio, dialer and end as the only call
                        // buttons.
                        if (!isDialout && !isLocalScreenshare) {
                            VideoControl(
                                onClickVideoControl = currentMeetingScreenInterface::onClickVideoControl,
                                isSelected = isVideoMuted
                            )
                            if (isPoly) {
                                CameraControl(
                                    onClickCameraControl = currentMeetingScreenInterface::onClickCameraControl
                                )
                            }
                            ParticipantsControl(
                                isSelected = isParticipantPanelVisible,
                                badgeText = participantsCount.toString(),
                                onClickParticipantsControl = currentMeetingScreenInterface::onClickParticipantsControl
                            )
                        }
                        // Shows the icon of the selected layout, under the same dial-out and
                        // screenshare condition as the buttons before it, so it is always last in
                        // the row.
                        if (!isDialout && !isLocalScreenshare) {
                            LayoutControl(
                                onClickLayoutControl = currentMeetingScreenInterface::onClickLayoutControl,
                                iconRes = selectedMeetingLayoutResId
                            )
                        }
                    }
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomEnd),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The default isVariant false gives the end button the same fixed size as
                        // the other controls.
                        EndControl(
                            onClickEndControl = currentMeetingScreenInterface::onClickEndControl
                        )
                    }
                }
            }
        }
    }
}

/**
 * Shows the meeting text block: a dial-out status line, the title, an optional timer with the
 * start time, and a dial-out progress or ended line. For meetings that are not dial-outs,
 * dialoutCallState has no effect, because every use of it is gated on isDialout.
 */
@Composable
fun MeetingInfo(
    baseTime: Duration,
    dialoutCallState: DialoutCallStates,
    dialoutCallStateTitle: String,
    meetingStartTime: String,
    meetingTitle: String,
    showElapsedTimer: Boolean,
    modifier: Modifier = Modifier,
    isDialout: Boolean = false,
    isSidePanelVisible: Boolean = false,
) {
    // Content is centred vertically in whatever height the caller's modifier gives it.
    // MeetingScreenContent passes weight(1f), so the block centres in the space between the header
    // and the controls.
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
    ) {
        // The status title shows for every dial-out state except ENDED. For example, CALLING shows
        // dialoutCallStateTitle above the meeting title, while ENDED drops it and adds the
        // call-ended line at the bottom instead.
        if (isDialout && dialoutCallState != DialoutCallStates.ENDED) {
            Text(
                color = DialpadTheme.colors.onPrimary,
                style = dialpadTypography.h5,
                text = dialoutCallStateTitle
            )
            Spacer(modifier = Modifier.height(6.dp))
        }

        // The title takes the full width when the side panel is visible and 70% otherwise, and is
        // cut to two lines with an ellipsis.
        Text(
            modifier = if (isSidePanelVisible) {
                Modifier.fillMaxWidth()
            } else {
                Modifier.fillMaxWidth(0.7f)
            },
            color = DialpadTheme.colors.onPrimary,
            overflow = TextOverflow.Ellipsis,
            style = dialpadTypography.h5,
            maxLines = 2,
            text = meetingTitle
        )
        Spacer(modifier = Modifier.height(6.dp))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // DateUtils.formatElapsedTime turns a count of seconds into MM:SS or H:MM:SS text, and
            // is handed to ElapsedTimer as a function reference. The 12 dp spacer exists only
            // together with the timer, so the start time has no leading gap when the timer is off.
            if (showElapsedTimer) {
                ElapsedTimer(
                    baseTime = baseTime,
                    formatElapsedTime = DateUtils::formatElapsedTime
                )
                Spacer(modifier = Modifier.width(12.dp))
            }
            // The start time shows only for meetings that are not dial-outs and whose string is
            // not blank; it is formatted into the meeting_start_time resource. Empty or
            // whitespace-only values hide it. The text style drops to body1 when the side panel is
            // visible.
            if (!isDialout && meetingStartTime.isNotBlank()) {
                Text(
                    color = DialpadTheme.colors.onPrimary.copy(alpha = 0.7f),
                    style = if (isSidePanelVisible) {
                        dialpadTypography.body1
                    } else {
                        dialpadTypography.h6
                    },
                    text = stringResource(R.string.meeting_start_time, meetingStartTime),
                )
            }
        }
        // Animated dots show while a dial-out is IDLE or CALLING. Other states before ENDED show
        // only the status title.
        if (
            isDialout &&
            (dialoutCallState == DialoutCallStates.CALLING || dialoutCallState == DialoutCallStates.IDLE)
        ) {
            DotsProgressIndicator()
        }
        // After a dial-out ends, a dimmer call-ended line at half opacity appears, and both the
        // status title and the dots are gone.
        if (isDialout && dialoutCallState == DialoutCallStates.ENDED) {
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                color = DialpadTheme.colors.onPrimary.copy(alpha = 0.5f),
                style = dialpadTypography.h6,
                text = stringResource(R.string.call_ended)
            )
        }
    }
}

/**
 * The badge is always shown, even for a count of 0, which displays the text "0". The caller
 * converts the count to text.
 */
@Composable
fun ParticipantsControl(
    badgeText: String,
    isSelected: Boolean = false,
    onClickParticipantsControl: () -> Unit
) {
    ButtonControl(
        iconResId = R.drawable.ic_participants,
        onClickButton = onClickParticipantsControl,
        title = stringResource(R.string.control_participants),
        width = dimensionResource(id = R.dimen.meeting_screen_controls_width),
        height = dimensionResource(id = R.dimen.meeting_screen_controls_height),
        badgeText = badgeText,
        showBadge = true,
        isSelected = isSelected
    )
}

/**
 * isSelected means muted: true swaps both the icon and the label to their muted versions and marks
 * the button as selected. For example, isAudioMuted true gives ic_audio_muted with
 * control_audio_muted.
 */
@Composable
fun AudioControl(
    isSelected: Boolean = false,
    onClickAudioControl: () -> Unit
) {
    ButtonControl(
        iconResId = if (isSelected) R.drawable.ic_audio_muted else R.drawable.ic_audio_unmuted,
        onClickButton = onClickAudioControl,
        title = stringResource(
            if (isSelected) {
                R.string.control_audio_muted
            } else {
                R.string.control_audio_unmuted
            }
        ),
        width = dimensionResource(id = R.dimen.meeting_screen_controls_width),
        height = dimensionResource(id = R.dimen.meeting_screen_controls_height),
        isSelected = isSelected
    )
}

/**
 * Uses the same muted mapping as AudioControl, applied to the video icons and labels.
 */
@Composable
fun VideoControl(
    isSelected: Boolean = false,
    onClickVideoControl: () -> Unit
) {
    ButtonControl(
        iconResId = if (isSelected) R.drawable.ic_video_muted else R.drawable.ic_video_unmuted,
        onClickButton = onClickVideoControl,
        title = stringResource(
            if (isSelected) {
                R.string.control_video_muted
            } else {
                R.string.control_video_unmuted
            }
        ),
        width = dimensionResource(id = R.dimen.meeting_screen_controls_width),
        height = dimensionResource(id = R.dimen.meeting_screen_controls_height),
        isSelected = isSelected
    )
}

/**
 * Camera tracking button with a fixed icon and label, sized with the shared control dimensions.
 */
@Composable
fun CameraControl(
    onClickCameraControl: () -> Unit
) {
    ButtonControl(
        iconResId = R.drawable.ic_camera_tracking,
        onClickButton = onClickCameraControl,
        title = stringResource(R.string.control_camera_tracking),
        width = dimensionResource(id = R.dimen.meeting_screen_controls_width),
        height = dimensionResource(id = R.dimen.meeting_screen_controls_height)
    )
}

/**
 * The icon defaults to the dynamic layout image. MeetingControls passes the icon of the selected
 * layout so the button mirrors it.
 */
@Composable
fun LayoutControl(
    onClickLayoutControl: () -> Unit,
    @DrawableRes iconRes: Int = R.drawable.ic_dynamic_layout
) {
    ButtonControl(
        iconResId = iconRes,
        onClickButton = onClickLayoutControl,
        title = stringResource(R.string.control_layout),
        width = dimensionResource(id = R.dimen.meeting_screen_controls_width),
        height = dimensionResource(id = R.dimen.meeting_screen_controls_height)
    )
}

/**
 * Uses the theme error colour as the background and passes no title. isVariant swaps the shared
 * control size for an unspecified width and a fixed 48 dp height; MeetingControls uses this when
 * the participant panel is open.
 */
@Composable
fun EndControl(
    onClickEndControl: () -> Unit,
    isVariant: Boolean = false
) {
    ButtonControl(
        iconResId = R.drawable.ic_end_meeting,
        onClickButton = onClickEndControl,
        backgroundColor = DialpadTheme.colors.error,
        width =
            if (isVariant) Dp.Unspecified
            else dimensionResource(R.dimen.meeting_screen_controls_width),
        height =
            if (isVariant) 48.dp
            else dimensionResource(R.dimen.meeting_screen_controls_height),
    )
}

/**
 * Keypad button. MeetingControls shows it only during a dial-out on Poly devices, and only when
 * the participant panel is closed.
 */
@Composable
fun DialerControl(onClickDialerControl: () -> Unit) {
    ButtonControl(
        iconResId = R.drawable.ic_keypad,
        onClickButton = onClickDialerControl,
        title = stringResource(R.string.control_dialer),
        width = dimensionResource(id = R.dimen.meeting_screen_controls_width),
        height = dimensionResource(id = R.dimen.meeting_screen_controls_height)
    )
}

/**
 * Raise-hand button with the same shared control size as the other buttons.
 */
@Composable
fun HandButtonControl(onClickHandButtonControl: () -> Unit) {
    ButtonControl(
        iconResId = R.drawable.ic_hand,
        onClickButton = onClickHandButtonControl,
        title = stringResource(R.string.raise_hand),
        width = dimensionResource(id = R.dimen.meeting_screen_controls_width),
        height = dimensionResource(id = R.dimen.meeting_screen_controls_height),
    )
}

/**
 * Full screen with the panel closed, no dial-out and zero participants. dialoutCallState is
 * CALLING but has no visible effect, because isDialout is false.
 */
@Preview(name = "Meeting Screen Content [normal]", group = "Meeting Screen Content")
@Composable
private fun MeetingScreenContentPreview() {
    DialpadLightTheme {
        MeetingScreenContent(
            applyHeaderVariant = false,
            baseTime = Duration.ZERO,
            dialoutCallState = DialoutCallStates.CALLING,
            dialoutCallStateTitle = "Calling",
            getProfilePicture = { getProfilePicturePreview(participantName = "Jordan Sample") },
            getShortNamesString = { getParticipantsPreview(participantsCount = 0).toString() },
            isAdditionalLayoutsAvailable = true,
            isAudioMuted = false,
            isCameraTrackingModeEnabled = true,
            isDialout = false,
            isLocalScreenshare = false,
            isParticipantPanelVisible = false,
            isRemoteMuteAllowed = true,
            isSidePanelVisible = false,
            isVideoMuted = false,
            maxSystemVolume = 15,
            meetingStartTime = "10:20",
            meetingTitle = "Room",
            meetingScreenInterface = getFakeMeetingScreenInterface(),
            participants = getParticipantsPreview(participantsCount = 0),
            participantsCount = 0,
            selectedMeetingLayout = MeetingLayout.DYNAMIC,
            showCameraControlLayoutDialog = false,
            showDialerDialog = false,
            showMeetingLayoutsDialog = false,
            showElapsedTimer = true,
            showVolumeIndicator = false,
            volume = 8,
            onClickCloseCameraControlLayoutDialog = {},
            onClickCloseDialerDialog = {},
            onClickCloseMeetingLayoutDialog = {},
            onVolumeIndicatorTimeOut = {}
        )
    }
}

/**
 * The same screen with both the participant panel and the side panel visible and one sample
 * participant. This exercises the width split and the stacked control arrangement.
 */
@Preview(name = "Meeting Screen Content [variant]", group = "Meeting Screen Content")
@Composable
fun MeetingScreenContentPreviewVariant() {
    DialpadLightTheme {
        MeetingScreenContent(
            applyHeaderVariant = false,
            baseTime = Duration.ZERO,
            dialoutCallState = DialoutCallStates.CALLING,
            dialoutCallStateTitle = "Calling",
            getProfilePicture = { getProfilePicturePreview(participantName = "Jordan Sample") },
            getShortNamesString = { getParticipantsPreview(participantsCount = 1).toString() },
            isAdditionalLayoutsAvailable = true,
            isAudioMuted = false,
            isCameraTrackingModeEnabled = true,
            isDialout = false,
            isLocalScreenshare = false,
            isParticipantPanelVisible = true,
            isRemoteMuteAllowed = true,
            isSidePanelVisible = true,
            isVideoMuted = false,
            maxSystemVolume = 15,
            meetingStartTime = "10:20",
            meetingTitle = "Room",
            meetingScreenInterface = getFakeMeetingScreenInterface(),
            participants = getParticipantsPreview(participantsCount = 1),
            participantsCount = 1,
            selectedMeetingLayout = MeetingLayout.DYNAMIC,
            showCameraControlLayoutDialog = false,
            showDialerDialog = false,
            showMeetingLayoutsDialog = false,
            showElapsedTimer = true,
            showVolumeIndicator = false,
            volume = 8,
            onClickCloseCameraControlLayoutDialog = {},
            onClickCloseDialerDialog = {},
            onClickCloseMeetingLayoutDialog = {},
            onVolumeIndicatorTimeOut = {}
        )
    }
}

/**
 * The controls alone, in their panel-closed single-row form, with no dial-out or screenshare.
 */
@Preview(name = "Meeting Controls [normal]", group = "Meeting Controls")
@Composable
fun MeetingControlsPreview() {
    DialpadLightTheme {
        MeetingControls(
            isAudioMuted = false,
            isVideoMuted = false,
            meetingScreenInterface = getFakeMeetingScreenInterface(),
            participantsCount = 0,
            selectedMeetingLayout = MeetingLayout.DYNAMIC,
            isAdditionalLayoutsAvailable = true,
            isDialout = false,
            isLocalScreenshare = false,
            isParticipantPanelVisible = false,
            modifier = Modifier
                .padding(8.dp)
                .estimateAreaSuitableForControls()
        )
    }
}

/**
 * The controls in their panel-open form on a portrait phone-sized device spec, where the narrow
 * width can make the FlowRow wrap.
 */
@Preview(
    name = "Meeting Controls Variant",
    group = "Meeting Controls",
    device = "spec:width=410dp,height=841dp,dpi=420,orientation=portrait"
)
@Composable
fun MeetingControlsPreviewVariant() {
    DialpadLightTheme {
        MeetingControls(
            isAudioMuted = false,
            isVideoMuted = false,
            meetingScreenInterface = getFakeMeetingScreenInterface(),
            participantsCount = 0,
            selectedMeetingLayout = MeetingLayout.DYNAMIC,
            isAdditionalLayoutsAvailable = true,
            isDialout = false,
            isLocalScreenshare = false,
            isParticipantPanelVisible = true,
            modifier = Modifier
                .padding(8.dp)
                .estimateAreaSuitableForControls()
        )
    }
}

/**
 * The layout switcher dialog alone, with DYNAMIC selected and the additional-layouts flag on, on a
 * landscape device spec.
 */
@Preview(
    name = "MeetingScreen Layout Dialog",
    group = "MeetingScreen Layouts Preview",
    device = "spec:width=410dp,height=841dp,dpi=420,orientation=landscape"
)
@Composable
private fun MeetingScreenLayoutDialogPreview() {
    DialpadLightTheme {
        LayoutSwitcherDialog(
            onClickClose = {},
            onSelectMeetingLayout = {},
            selectedMeetingLayout = MeetingLayout.DYNAMIC,
            isAdditionalLayoutsAvailable = true
        )
    }
}

/**
 * The dialer dialog inside a full-size Box padded by 16 dp and aligned bottom-start, on a portrait
 * device spec.
 */
@Preview(
    name = "DialerDialog Preview",
    group = "DialerDialog Preview",
    device = "spec:width=410dp,height=841dp,dpi=420,orientation=portrait"
)
@Composable
private fun DialerDialogPreview() {
    DialpadLightTheme {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
            contentAlignment = Alignment.BottomStart
        ) {
            DialerDialog(
                onClickClose = {},
                onDialerNumberClicked = {}
            )
        }
    }
}

/**
 * The camera control dialog alone, with tracking shown as enabled and no-op callbacks.
 */
@Preview(name = "Camera Control Dialog", group = "Camera Control Preview")
@Composable
private fun CameraControlLayoutDialogPreview() {
    DialpadLightTheme {
        CameraControlLayoutDialog(
            isCameraTrackingEnabled = true,
            onCameraTrackingSwitchChecked = {},
            onClickClose = {}
        )
    }
}

/**
 * The full screen on a 2560 by 1440 dp device spec with isPoly false, so the camera and dialer
 * buttons are absent. fillMaxSize gives the weighted layout bounded space to fill.
 */
@Preview(
    name = "ByodMeetingScreen BYOD",
    group = "ByodMeetingScreen Layouts Preview",
    device = "spec:width=2560dp,height=1440dp,dpi=420",
    showBackground = true
)
@Composable
private fun ByodMeetingScreenContentPreview() {
    DialpadLightTheme {
        MeetingScreenContent(
            applyHeaderVariant = false,
            baseTime = Duration.ZERO,
            dialoutCallState = DialoutCallStates.CALLING,
            dialoutCallStateTitle = "Calling",
            getProfilePicture = { getProfilePicturePreview(participantName = "Jordan Sample") },
            getShortNamesString = { getParticipantsPreview(participantsCount = 0).toString() },
            isAdditionalLayoutsAvailable = false,
            isAudioMuted = false,
            isCameraTrackingModeEnabled = true,
            isDialout = false,
            isLocalScreenshare = false,
            isParticipantPanelVisible = false,
            isRemoteMuteAllowed = true,
            isSidePanelVisible = false,
            isVideoMuted = false,
            maxSystemVolume = 15,
            meetingStartTime = "10:20",
            meetingTitle = "Room",
            meetingScreenInterface = getFakeMeetingScreenInterface(),
            participants = getParticipantsPreview(participantsCount = 0),
            participantsCount = 0,
            selectedMeetingLayout = MeetingLayout.DYNAMIC,
            showCameraControlLayoutDialog = false,
            showDialerDialog = false,
            showMeetingLayoutsDialog = false,
            showElapsedTimer = true,
            showVolumeIndicator = false,
            volume = 8,
            onClickCloseCameraControlLayoutDialog = {},
            onClickCloseDialerDialog = {},
            onClickCloseMeetingLayoutDialog = {},
            onVolumeIndicatorTimeOut = {},
            isPoly = false,
            modifier = Modifier.fillMaxSize()
        )
    }
}

/**
 * The large-screen preview with the participant panel open and isPoly false. The wrapping row
 * shows audio, video, participants and layout, with no camera button.
 */
@Preview(
    name = "ByodMeetingScreen Variant BYOD",
    group = "ByodMeetingScreen Layouts Preview",
    device = "spec:width=2560dp,height=1440dp,dpi=420",
    showBackground = true
)
@Composable
private fun ByodMeetingScreenContentVariantPreview() {
    DialpadLightTheme {
        MeetingScreenContent(
            applyHeaderVariant = false,
            baseTime = Duration.ZERO,
            dialoutCallState = DialoutCallStates.CALLING,
            dialoutCallStateTitle = "Calling",
            getProfilePicture = { getProfilePicturePreview(participantName = "Jordan Sample") },
            getShortNamesString = { getParticipantsPreview(participantsCount = 1).toString() },
            isAdditionalLayoutsAvailable = false,
            isAudioMuted = false,
            isCameraTrackingModeEnabled = true,
            isDialout = false,
            isLocalScreenshare = false,
            isParticipantPanelVisible = true,
            isRemoteMuteAllowed = true,
            isSidePanelVisible = true,
            isVideoMuted = false,
            maxSystemVolume = 15,
            meetingStartTime = "10:20",
            meetingTitle = "Room",
            meetingScreenInterface = getFakeMeetingScreenInterface(),
            participants = getParticipantsPreview(participantsCount = 1),
            participantsCount = 1,
            selectedMeetingLayout = MeetingLayout.DYNAMIC,
            showCameraControlLayoutDialog = false,
            showDialerDialog = false,
            showMeetingLayoutsDialog = false,
            showElapsedTimer = true,
            showVolumeIndicator = false,
            volume = 8,
            onClickCloseCameraControlLayoutDialog = {},
            onClickCloseDialerDialog = {},
            onClickCloseMeetingLayoutDialog = {},
            onVolumeIndicatorTimeOut = {},
            isPoly = false,
            modifier = Modifier.fillMaxSize()
        )
    }
}
