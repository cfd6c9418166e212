/*
 * Shows a vertical, scrolling list of calendar event cards, each with a title, a time line, a lock
 * icon for private events and, when the event can be joined, a join or dial-in button.
 * CalendarEvents passes each event to CalendarItem. CalendarItem uses the event's joinability
 * flags and the dial-out setting to choose between showing CalendarJoinButton and showing a notice
 * that the event cannot be dialed in. A tap on the button sends the event back through
 * onClickCalendarEvent. A preview composable renders the sample events built at the end of the
 * file.
 */
package com.garbeno.room.controller.core.ui.composables

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.garbeno.common.theme.DialpadTheme
import com.garbeno.common.theme.dialpadTypography
import com.garbeno.room.common.theme.DialpadLightTheme
import com.garbeno.room.controller.core.model.HubCalendarEvent
import com.garbeno.room.controller.core.model.timeString
import com.garbeno.room.controller.core.ui.R
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import java.util.Date

@Composable
fun CalendarEvents(
    calendarEvents: ImmutableList<HubCalendarEvent>,
    isDialoutEnabled: Boolean,
    onClickCalendarEvent: (HubCalendarEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    // An empty list throws IllegalArgumentException here, so callers must handle the no-events
    // state themselves before calling this composable.
    require(calendarEvents.isNotEmpty())
    LazyColumn(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(10.dp),
        content = {
            items(calendarEvents.size) {
                // Rows are created by position in the list, and every row shares the same dial-out
                // flag and click callback.
                CalendarItem(calendarEvents[it], isDialoutEnabled, onClickCalendarEvent)
            }
        }
    )
}

@Composable
fun CalendarItem(
    event: HubCalendarEvent,
    dialoutEnabled: Boolean,
    onClickCalendarEvent: (HubCalendarEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier is applied first and the 560dp width after it, so a caller cannot
    // widen or narrow the card through the modifier alone; the height follows the content.
    Card(
        modifier = modifier
            .width(560.dp)
            .wrapContentHeight(),
        shape = RoundedCornerShape(12.dp),
        backgroundColor = DialpadTheme.colors.onPrimary,
        elevation = 4.dp
    ) {
        Row(
            modifier = Modifier.padding(20.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The weight of 1 gives the text column all the width the join button leaves over, so
            // a long title is cut short instead of pushing the button out of the card.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // The fallback title is read once because two branches of the title choice
                    // below both use it.
                    val defaultMeetingName = stringResource(R.string.cal_event_no_title)
                    // Branch order matters: showEventName wins even for a private event, and a
                    // null eventName then falls back to the no-title text. A private event whose
                    // name is hidden shows the private-appointment text. Any other event shows the
                    // no-title text.
                    Text(
                        text = when {
                            event.showEventName -> event.eventName ?: defaultMeetingName
                            event.isPrivate -> stringResource(R.string.private_appointment)
                            else -> defaultMeetingName
                        },
                        modifier = Modifier
                            .weight(1f),
                        color = DialpadTheme.colors.onSurface,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = dialpadTypography.h5
                    )
                    // The lock icon depends only on isPrivate, so a private event whose name is
                    // shown still gets the icon next to its name.
                    if (event.isPrivate) {
                        Icon(
                            painterResource(R.drawable.ic_lock),
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                            tint = DialpadTheme.colors.onSurfaceVariant
                        )
                    }
                }
                // The text comes from the timeString extension in the model package, and a long
                // value is cut to a single line.
                Text(
                    event.timeString(),
                    color = DialpadTheme.colors.onSurfaceVariant,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = dialpadTypography.h6
                )
                // This condition is the exact complement of the button condition for third-party
                // events. For example, with isJoinableEvent false, isThirdPartyJoinableEvent true
                // and dial-out off, the button is hidden and this notice explains why.
                if (!event.isJoinableEvent &&
                    event.isThirdPartyJoinableEvent &&
                    !dialoutEnabled
                ) {
                    Text(
                        stringResource(R.string.cal_event_cannot_be_dialed_in),
                        color = DialpadTheme.colors.onSurface,
                        overflow = TextOverflow.Ellipsis,
                        style = dialpadTypography.subtitle2
                    )
                }
            }

            // Since && binds tighter than ||, this reads as isJoinableEvent || (dialoutEnabled &&
            // isThirdPartyJoinableEvent). An event that is both joinable and third-party gets the
            // dial-in label, because the label follows only the third-party flag.
            if (event.isJoinableEvent ||
                dialoutEnabled && event.isThirdPartyJoinableEvent
            ) {
                CalendarJoinButton(
                    onClickJoinButton = { onClickCalendarEvent(event) },
                    isActiveEvent = event.isActive,
                    isThirdPartyMeeting = event.isThirdPartyJoinableEvent
                )
            }
        }
    }
}

@Composable
fun CalendarJoinButton(
    onClickJoinButton: () -> Unit,
    modifier: Modifier = Modifier,
    isActiveEvent: Boolean = true,
    isThirdPartyMeeting: Boolean = false
) {
    // Active and inactive events swap the same two theme colors. An active event gets a filled
    // primary button with onPrimary text, and an inactive one gets the reverse; the primary border
    // stays in both cases.
    val buttonColor = if (isActiveEvent) DialpadTheme.colors.primary else DialpadTheme.colors.onPrimary
    val buttonContentColor = if (isActiveEvent) DialpadTheme.colors.onPrimary else DialpadTheme.colors.primary

    OutlinedButton(
        onClick = onClickJoinButton,
        modifier = modifier
            .width(100.dp)
            .height(48.dp),
        shape = RoundedCornerShape(6.dp),
        border = BorderStroke(1.dp, DialpadTheme.colors.primary),
        colors = ButtonDefaults.outlinedButtonColors(
            backgroundColor = buttonColor,
            contentColor = buttonContentColor
        )
    ) {
        // Third-party meetings get the dial-in label and every other event gets the join label,
        // regardless of whether the event is active.
        Text(
            text = if (isThirdPartyMeeting) stringResource(R.string.cal_event_third_party_dial_in) else stringResource(R.string.join_button_text),
            style = dialpadTypography.body1
        )
    }
}

/**
 * The preview runs inside the light theme with dial-out enabled, so it shows the button logic for
 * the dial-out case.
 */
@Composable
@Preview(showBackground = true)
fun CalendarEventsPreview() {
    DialpadLightTheme {
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            CalendarEvents(getCalendarEventsSample(), true, onClickCalendarEvent = {})
        }
    }
}

/**
 * The four sample events mix set, null and empty meeting keys, and only the third one is active.
 * The first event's very long name exercises the one-line ellipsis in the title.
 */
fun getCalendarEventsSample(): ImmutableList<HubCalendarEvent> = persistentListOf(
    HubCalendarEvent(
        eventId = "01luflkvjj2nrq4ciic6s4cl1p",
        eventName = "[Test] Product Design Critique Session II Product Design Critique Session II Product Design Critique Session II Product Design Critique Session II Product Design Critique Session II Product Design Critique Session II",
        startDate = Date("Tue Jan 03 10:00:00 PST 2022"),
        endDate = Date("Tue Jan 03 10:30:00 PST 2022"),
        meetingKey = "meeting1",
        meetingName = "[Test] Product Design Critique Session II Product Design Critique Session II Product Design Critique Session II Product Design Critique Session II Product Design Critique Session II Product Design Critique Session II",
        meetingPin = null,
        thirdPartyConferenceData = null,
        isActive = false
    ),
    HubCalendarEvent(
        eventId = "4f4qu6hfimb7lao9b15fit3d7b",
        eventName = "[Test] Critique Session II (Europa)",
        startDate = Date("Tue Jan 03 10:30:00 PST 2022"),
        endDate = Date("Tue Jan 03 11:00:00 PST 2022"),
        meetingKey = null,
        meetingName = null,
        meetingPin = null,
        thirdPartyConferenceData = null,
        isActive = false
    ),
    HubCalendarEvent(
        eventId = "4f4qu6hfimb7lao9b15fit3d7b",
        eventName = "Sync up",
        startDate = Date("Tue Jan 03 12:30:00 PST 2022"),
        endDate = Date("Tue Jan 03 13:00:00 PST 2022"),
        meetingKey = "",
        meetingName = null,
        meetingPin = null,
        thirdPartyConferenceData = null,
        isActive = true
    ),
    HubCalendarEvent(
        eventId = "4f4qu6hfimb7lao9b15fit3d7b",
        eventName = "Mobile sync",
        startDate = Date("Tue Jan 03 16:00:00 PST 2022"),
        endDate = Date("Tue Jan 03 16:30:00 PST 2022"),
        meetingKey = "sync",
        meetingName = null,
        meetingPin = null,
        thirdPartyConferenceData = null,
        isActive = false
    )
)
