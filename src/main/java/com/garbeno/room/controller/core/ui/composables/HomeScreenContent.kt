/*
 * Draws a room controller's home screen in Compose from plain flags and a list of calendar events,
 * and sends every tap to one HomeScreenInterface. HomeScreenContent stacks three layers in a Box:
 * a top-left column with the header, the date and any events; a centre-right row with a status
 * message and the dial-out and device mode buttons; and, only when isPoly is false, a bottom-right
 * row with reload and settings. The small control composables wrap ButtonControl or TextButton
 * with fixed sizes and styles. The two previews show the screen with events and with the calendar
 * disabled.
 */
package com.garbeno.room.controller.core.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.garbeno.common.theme.DialpadTheme
import com.garbeno.common.theme.dialpadTypography
import com.garbeno.room.common.theme.DialpadLightTheme
import com.garbeno.room.controller.core.model.HubCalendarEvent
import com.garbeno.room.controller.core.ui.R
import java.util.Date
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * The flags are read only while composing, so a change to any of them redraws the screen. The
 * caller owns the event list. contentColor only tints the two status texts on the right.
 */
@Composable
fun HomeScreenContent(
    deviceInfoDisplayUrl: String,
    homeScreenInterface: HomeScreenInterface,
    modifier: Modifier = Modifier,
    calendarEvents: ImmutableList<HubCalendarEvent> = persistentListOf(),
    isCalendarEnabled: Boolean = true,
    isDeviceModeEnabled: Boolean = true,
    isDialoutEnabled: Boolean = false,
    contentColor: Color = DialpadTheme.colors.onPrimary,
    isPoly: Boolean = true
) {
    // Box children are drawn on top of each other, so the left column and the right rows share the
    // same 30dp-padded area and are placed only by their align modifiers.
    Box(
        modifier = modifier.fillMaxSize().padding(30.dp)
    ) {
        Column(
            modifier = Modifier.align(Alignment.TopStart)
        ) {
            DialpadHeader()
            Date(Modifier.padding(top = 30.dp))
            if (calendarEvents.isNotEmpty()) {
                // The list is shown whenever events exist, whatever isCalendarEnabled says.
                // weight(1f) gives it the column height left under the header and date.
                CalendarEvents(
                    calendarEvents = calendarEvents,
                    isDialoutEnabled = isDialoutEnabled,
                    onClickCalendarEvent = homeScreenInterface::onClickCalendarEvent,
                    modifier = Modifier
                        .padding(top = 18.dp)
                        .weight(1f)
                )
            }
        }

        // This row sits at the vertical centre of the right edge. Its message, dial-out and device
        // mode items are spaced 30dp apart.
        Row(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 24.dp),
            horizontalArrangement = Arrangement.spacedBy(30.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The message appears when there are no events or the calendar is off. With events and
            // the calendar on, only the buttons remain. With the calendar off, the message appears
            // even if events are also listed on the left.
            if (calendarEvents.isEmpty() || !isCalendarEnabled) {
                // Inside the Row, weight(1f) makes the message take the width the buttons leave
                // free.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Picks the title for the case: calendar on with no events gives the
                    // no-upcoming title, calendar off gives the disabled title.
                    Text(
                        text = stringResource(
                            if (isCalendarEnabled)
                                R.string.no_upcoming_conferences_title
                            else
                                R.string.calendar_disabled_title
                        ),
                        color = contentColor,
                        style = dialpadTypography.h5
                    )
                    // Only the disabled detail takes an argument: deviceInfoDisplayUrl is passed
                    // as its format argument. The no-upcoming detail has none.
                    Text(
                        text = if (isCalendarEnabled)
                            stringResource(R.string.no_upcoming_conferences_detail)
                        else
                            stringResource(R.string.calendar_disabled_detail, deviceInfoDisplayUrl),
                        color = contentColor,
                        style = dialpadTypography.body1
                    )
                }
            }

            // Dial-out needs both flags. If isPoly is false, the button is hidden even when
            // isDialoutEnabled is true, although that flag still goes to CalendarEvents.
            if (isDialoutEnabled && isPoly) {
                DialOutControl(
                    onClickDialoutControl = homeScreenInterface::onClickDialout
                )
            }
            if (isDeviceModeEnabled) {
                DeviceModeControl(
                    onClickDeviceModeControl = homeScreenInterface::onClickDeviceMode
                )
            }
        }

        // isPoly switches between two layouts. When true, dial-out can appear in the centre row.
        // When false, the bottom row with reload and settings appears instead.
        if (!isPoly) {
            Row(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = 24.dp),
                horizontalArrangement = Arrangement.spacedBy(30.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                ReloadControl(
                    onClickReloadControl = homeScreenInterface::onClickReload
                )
                SettingsControl(
                    onClickSettingsControl = homeScreenInterface::onClickSettings
                )
            }
        }
    }
}

/**
 * A 64dp square with a transparent background and a 36dp icon, so only the icon can be seen.
 */
@Composable
fun SettingsControl(onClickSettingsControl: () -> Unit, modifier: Modifier = Modifier) {
    ButtonControl(
        iconResId = R.drawable.settings,
        onClickButton = onClickSettingsControl,
        modifier = modifier,
        height = 64.dp,
        width = 64.dp,
        backgroundColor = Color.Transparent,
        iconSize = 36.dp
    )
}

/**
 * A text button labelled with R.string.reload. The lambda calls the given callback when clicked.
 */
@Composable
fun ReloadControl(onClickReloadControl: () -> Unit, modifier: Modifier = Modifier) {
    TextButton(
        onClickButton = { onClickReloadControl() },
        textResId = R.string.reload
    )
}

/**
 * Both sides of this square come from R.dimen.home_screen_button_size. The background is onPrimary
 * at 16% alpha, so it follows the theme.
 */
@Composable
fun DeviceModeControl(onClickDeviceModeControl: () -> Unit) {
    ButtonControl(
        iconResId = R.drawable.ic_device_mode,
        onClickButton = onClickDeviceModeControl,
        width = dimensionResource(R.dimen.home_screen_button_size),
        height = dimensionResource(R.dimen.home_screen_button_size),
        title = stringResource(R.string.device_mode_button_text),
        textStyle = dialpadTypography.body2,
        backgroundColor = DialpadTheme.colors.onPrimary.copy(alpha = 0.16f),
        iconSize = 56.dp,
        iconPadding = 8.dp
    )
}

/**
 * Same size and style as DeviceModeControl. Only the phone icon and the dialer title differ.
 */
@Composable
fun DialOutControl(onClickDialoutControl: () -> Unit) {
    ButtonControl(
        iconResId = R.drawable.ic_phone,
        onClickButton = onClickDialoutControl,
        width = dimensionResource(R.dimen.home_screen_button_size),
        height = dimensionResource(R.dimen.home_screen_button_size),
        title = stringResource(R.string.dialer_button_text),
        textStyle = dialpadTypography.body2,
        backgroundColor = DialpadTheme.colors.onPrimary.copy(alpha = 0.16f),
        iconSize = 56.dp,
        iconPadding = 8.dp
    )
}

/**
 * The preview device is 1280x800dp in landscape at 240dpi.
 */
@Preview(
    device = "spec:width=1280dp,height=800dp,dpi=240,orientation=landscape",
    showBackground = true
)
@Composable
fun HomeScreenContentPreview() {
    DialpadLightTheme {
        // With three events and the calendar on, the right message is hidden. dialout keeps its
        // default of false and isPoly is true, so only device mode shows on the right, with no
        // bottom row.
        HomeScreenContent(
            deviceInfoDisplayUrl = "path/url",
            homeScreenInterface = object : HomeScreenInterface {
                override fun onClickSettings() {}
                override fun onClickReload() {}
                override fun onClickCalendarEvent(hubCalendarEvent: HubCalendarEvent) {}
                override fun onClickDialout() {}
                override fun onClickDeviceMode() {}
            },
            calendarEvents = persistentListOf(
                HubCalendarEvent(
                    eventId = "1",
                    eventName = "Dev status update mtg",
                    startDate = Date(0L),
                    endDate = Date(0L),
                    meetingKey = "",
                    meetingName = null,
                    meetingPin = null,
                    thirdPartyConferenceData = null
                ),
                HubCalendarEvent(
                    eventId = "2",
                    eventName = "Design spring meeting",
                    startDate = Date(0L),
                    endDate = Date(0L),
                    meetingKey = "",
                    meetingName = null,
                    meetingPin = null,
                    thirdPartyConferenceData = null
                ),
                HubCalendarEvent(
                    eventId = "3",
                    eventName = "Weekly Leadership Review",
                    startDate = Date(0L),
                    endDate = Date(0L),
                    meetingKey = "",
                    meetingName = null,
                    meetingPin = null,
                    thirdPartyConferenceData = null
                )
            ),
            isPoly = true
        )
    }
}

@Preview(
    device = "spec:width=1280dp,height=800dp,dpi=240,orientation=landscape",
    showBackground = true
)
@Composable
fun HomeScreenContentVariantPreview() {
    DialpadLightTheme {
        // With no events and the calendar off, the right row shows only the disabled message with
        // "path/url". Device mode is off, dial-out keeps its default of false, and isPoly keeps
        // its default of true, so neither button nor the bottom row appears.
        HomeScreenContent(
            deviceInfoDisplayUrl = "path/url",
            homeScreenInterface = object : HomeScreenInterface {
                override fun onClickSettings() {}
                override fun onClickReload() {}
                override fun onClickCalendarEvent(hubCalendarEvent: HubCalendarEvent) {}
                override fun onClickDialout() {}
                override fun onClickDeviceMode() {}
            },
            calendarEvents = persistentListOf(),
            isDeviceModeEnabled = false,
            isCalendarEnabled = false
        )
    }
}
