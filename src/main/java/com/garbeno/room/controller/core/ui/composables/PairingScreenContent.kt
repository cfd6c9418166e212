/*
 * Draws a pairing screen where the user types a passcode and submits it. The passcode value lives
 * with the caller: the text field shows the `passcode` argument and reports edits through
 * `onPasscodeValueChange`, so typing only appears if the caller feeds the new value back. The only
 * local state is the error flag. The keyboard's Go and Done actions and the Pair button all go
 * through `onPair`, which checks the length before calling `onClickPair`.
 */
package com.garbeno.room.controller.core.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garbeno.common.theme.DialpadTheme
import com.garbeno.common.theme.dialpadTypography
import com.garbeno.room.common.theme.DialpadLightTheme
import com.garbeno.room.controller.core.ui.R
import java.util.Locale

@Composable
fun PairingScreenContent(
    onPasscodeValueChange: (String) -> Unit,
    onClickPair: () -> Unit,
    modifier: Modifier = Modifier,
    passcode: String = "",
    contentColor: Color = DialpadTheme.colors.onPrimary
) {

    // Kept with rememberSaveable so a shown error survives configuration changes. Only `onPair`
    // sets it to true, and any edit in the field clears it.
    val showTextFieldError = rememberSaveable { mutableStateOf(false) }
    // Can be null when no software keyboard controller is available, which is why `onPair` takes a
    // nullable controller and hides it with a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current

    Box(
        modifier = modifier
            .fillMaxSize()
            .padding(30.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The header is pinned to the top-left corner and the column is centred in the same Box,
        // so the two are positioned independently and can overlap on short screens.
        DialpadHeader(modifier = Modifier.align(Alignment.TopStart))
        Column(
            modifier = Modifier.align(Alignment.Center),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Title ------
            Text(
                text = stringResource(id = R.string.pairing_code_title),
                color = contentColor,
                style = dialpadTypography.h5
            )

            Spacer(modifier = Modifier.height(20.dp))

            // This half-alpha colour is used for the unfocused indicator and the unfocused label,
            // so the field looks dimmed until it is focused.
            val dimmedColor = contentColor.copy(alpha = 0.5f)

            // Code TextField ------
            OutlinedTextField(
                value = passcode,
                onValueChange = {
                    showTextFieldError.value = false
                    if (it.length <= 8) {
                        // An edit longer than 8 characters is dropped whole rather than cut short,
                        // so pasting 10 characters leaves the passcode unchanged. Accepted text is
                        // uppercased with Locale.ROOT so the result does not depend on the device
                        // locale; for example, "ab12cd34" becomes "AB12CD34". The error flag is
                        // cleared even when the edit is dropped.
                        onPasscodeValueChange(it.uppercase(Locale.ROOT))
                    }
                },
                textStyle = dialpadTypography.h4.copy(textAlign = TextAlign.Center),
                label = {
                    Text(
                        text = stringResource(id = R.string.pairing_code_hint),
                        textAlign = TextAlign.Center,
                        style = dialpadTypography.h6
                    )
                },
                keyboardOptions = KeyboardOptions.Default.copy(
                    keyboardType = KeyboardType.Ascii,
                    imeAction = ImeAction.Go
                ),
                keyboardActions = KeyboardActions(onGo = {
                    onPair(passcode, onClickPair, keyboardController, showTextFieldError)
                }, onDone = {
                    onPair(passcode, onClickPair, keyboardController, showTextFieldError)
                }),
                singleLine = true,
                colors = TextFieldDefaults.textFieldColors(
                    textColor = contentColor,
                    backgroundColor = contentColor.copy(alpha = 0.2f),
                    cursorColor = contentColor,
                    focusedIndicatorColor = contentColor,
                    unfocusedIndicatorColor = dimmedColor,
                    focusedLabelColor = contentColor,
                    unfocusedLabelColor = dimmedColor
                ),
            )

            // The error line and its spacer are added only while the flag is set, so the Pair
            // button shifts down by that height whenever the error appears.
            if (showTextFieldError.value) {
                Spacer(modifier = Modifier.height(8.dp))
                Box {
                    Text(
                        text = stringResource(id = R.string.passcode_error),
                        color = DialpadTheme.colors.error,
                        fontWeight = FontWeight.Bold,
                        style = dialpadTypography.h6
                    )
                }
            }

            Spacer(modifier = Modifier.height(30.dp))

            // Button to submit passcode ------
            TextButton(
                onClickButton = {
                    onPair(passcode, onClickPair, keyboardController, showTextFieldError)
                },
                textResId = R.string.pair,
                modifier = Modifier.defaultMinSize(minWidth = 60.dp)
            )
        }
    }
}

/**
 * Accepts only a passcode of exactly 8 characters. With 7 characters it just shows the error; with
 * 8 it calls `onClickPair` first and then hides the keyboard. It reads the `passcode` captured at
 * the last composition, not the field's live text.
 */
private fun onPair(
    passcode: String,
    onClickPair: () -> Unit,
    controller: SoftwareKeyboardController?,
    showTextFieldError: MutableState<Boolean>
) {
    if (passcode.length != 8) {
        showTextFieldError.value = true
    } else {
        onClickPair()
        controller?.hide()
    }
}

@Composable
@DarkLightPreviews
internal fun PairingScreenContentPreview() = DialpadLightTheme {
    // The preview uses the default empty passcode and no-op callbacks, so pressing Pair in an
    // interactive preview shows the error message.
    PairingScreenContent(
        onPasscodeValueChange = {},
        onClickPair = {}
    )
}
