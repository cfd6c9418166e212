/*
 * Shows a modal dialog hosting an XML-inflated dialer view in a rounded Compose surface,
 * forwarding its close button and number taps to the caller's callbacks.
 */
package com.garbeno.room.controller.core.ui.composables

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidViewBinding
import androidx.compose.ui.window.Dialog
import com.garbeno.common.theme.DialpadTheme
import com.garbeno.room.controller.core.ui.databinding.DialerDialogBinding

@Composable
fun DialerDialog(
    onClickClose: () -> Unit,
    onDialerNumberClicked: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Back press or outside tap calls the same onClickClose as the close button, so the caller
    // decides when to hide the dialog.
    Dialog(onDismissRequest = onClickClose) {
        Surface(
            modifier = modifier.padding(20.dp),
            shape = RoundedCornerShape(16.dp),
            color = DialpadTheme.colors.onPrimary
        ) {
            // This block runs after inflation and again on recomposition, rebinding the latest
            // callbacks.
            AndroidViewBinding(DialerDialogBinding::inflate) {
                close.setOnClickListener { onClickClose() }
                dialer.onNumberButtonClicked = onDialerNumberClicked
            }
        }
    }
}
