/*
 * Shows a modal dialog with a close button and a camera-tracking switch, fully controlled by its
 * caller. The switch displays the passed state and reports each toggle through a callback. Closing
 * and dismissing both call the same handler. A preview renders the dialog in the light theme with
 * tracking on and no-op handlers.
 */
package com.garbeno.room.controller.core.ui.composables

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import com.garbeno.common.theme.DialpadTheme
import com.garbeno.room.common.theme.DialpadLightTheme
import com.garbeno.room.controller.core.ui.R

/**
 * The handlers here do nothing, so toggling the switch in the preview does not change its state.
 */
@Preview
@Composable
private fun CameraControlLayoutPreview() {
    DialpadLightTheme {
        CameraControlLayoutDialog(
            isCameraTrackingEnabled = true,
            onCameraTrackingSwitchChecked = {},
            onClickClose = {}
        )
    }
}

/**
 * Holds no state of its own, so the caller must update isCameraTrackingEnabled from the callback
 * or the switch stays in its old position.
 */
@Composable
fun CameraControlLayoutDialog(
    isCameraTrackingEnabled: Boolean,
    onCameraTrackingSwitchChecked: (Boolean) -> Unit,
    onClickClose: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Theme colors are read outside the Dialog content and later used for the close icon tint and
    // the checked switch thumb.
    val contentColor = DialpadTheme.colors.onSurface
    val switchCheckedColor = DialpadTheme.colors.primary
    // A back press or a tap outside the dialog calls onClickClose, the same handler as the close
    // button.
    Dialog(onDismissRequest = onClickClose) {
        // The caller's modifier applies to this surface, with a minimum height of 300 dp added.
        Surface(
            modifier = modifier.heightIn(min = 300.dp),
            shape = RoundedCornerShape(16.dp),
            color = DialpadTheme.colors.onPrimary,
        ) {
            Column {
                Box {
                    IconButton(onClick = onClickClose) {
                        Icon(
                            painter = painterResource(
                                id = R.drawable.ic_close
                            ),
                            contentDescription = stringResource(R.string.close_icon),
                            modifier = Modifier
                                .size(36.dp)
                                .align(Alignment.Center),
                            tint = contentColor
                        )
                    }
                }
                Row {
                    // Only the thumb color is overridden when checked; the other switch colors
                    // keep their defaults.
                    Switch(
                        checked = isCameraTrackingEnabled,
                        onCheckedChange = { onCameraTrackingSwitchChecked(it) },
                        colors = SwitchDefaults.colors(checkedThumbColor = switchCheckedColor)
                    )
                }
            }
        }
    }
}
