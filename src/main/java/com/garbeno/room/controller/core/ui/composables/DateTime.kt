package com.garbeno.room.controller.core.ui.composables

import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview

import com.garbeno.common.theme.DialpadTheme
import com.garbeno.common.theme.dialpadTypography
import com.garbeno.room.common.utils.DateTimeUtil
import com.garbeno.room.controller.core.ui.receivers.DateBroadcastReceiver
import com.garbeno.room.controller.core.ui.receivers.TimeBroadcastReceiver

/**
 * A @Composable function that returns the current date and automatically updates
 * when the date changes using a DateBroadcastReceiver.
 */
@Composable
fun date(): String {
    // Read only on first composition; after that only the receiver callback changes it, so the
    // text stays fixed until a broadcast arrives.
    val date = remember { mutableStateOf(DateTimeUtil.currentDateInDefaultFormat) }

    // Get context
    val context = LocalContext.current

    // Keyed on context: a new context unregisters the old receiver and registers a fresh one, and
    // onDispose keeps a receiver from outliving the composable.
    DisposableEffect(context) {
        // Create date receiver which updates the date state
        // when the date changes
        val dateReceiver = DateBroadcastReceiver {
            // Writing the state recomposes every caller that reads the returned value.
            date.value = DateTimeUtil.currentDateInDefaultFormat
        }

        // Register the receiver
        dateReceiver.register(context)

        // Unregister the receiver when the composable is disposed
        onDispose { dateReceiver.unregister(context) }
    }

    return date.value
}

/**
 * A @Composable function that returns the current time and automatically updates
 * when the time changes using a TimeBroadcastReceiver.
 */
@Composable
fun time(): String {
    // Use a mutable state to hold the time
    val time = remember { mutableStateOf(DateTimeUtil.currentTimeInDefaultFormat) }

    // Get the context from the LocalContext
    val context = LocalContext.current

    // Same lifecycle as in date(): one registration per context, removed on dispose.
    DisposableEffect(context) {
        // Create a TimeBroadcastReceiver and update the 'time' state
        // when the broadcast is received.
        val timeReceiver = TimeBroadcastReceiver {
            time.value = DateTimeUtil.currentTimeInDefaultFormat
        }

        // Register to receive updates.
        timeReceiver.register(context)

        // Unregister the TimeBroadcastReceiver when the composable is disposed
        onDispose { timeReceiver.unregister(context) }
    }

    return time.value
}

@Composable
fun Date(
    modifier: Modifier = Modifier,
    textStyle: TextStyle = dialpadTypography.h5,
    contentColor: Color = DialpadTheme.colors.onPrimary
) {
    Text(
        text = date(),
        modifier = modifier,
        color = contentColor,
        style = textStyle
    )
}

/**
 * With applyVariant true the text uses contentColorVariant, which defaults to onPrimary at 50%
 * alpha.
 */
@Composable
fun Clock(
    modifier: Modifier = Modifier,
    applyVariant: Boolean = false,
    textStyle: TextStyle = dialpadTypography.h6,
    contentColor: Color = DialpadTheme.colors.onPrimary,
    contentColorVariant: Color = DialpadTheme.colors.onPrimary.copy(alpha = 0.5f)
) {
    Text(
        text = time(),
        modifier = modifier,
        color = if (applyVariant) contentColorVariant else contentColor,
        style = textStyle
    )
}

@Preview
@Composable
private fun DateTimePreview() {
    DialpadTheme { Row { Date(); Clock() } }
}
