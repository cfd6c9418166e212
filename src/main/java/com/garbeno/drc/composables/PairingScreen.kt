/*
 * Shows the pairing screen: passcode entry with a pair action, a loading overlay, and a
 * top-centred server error banner that clears itself after a fixed delay. PairingScreenRoute
 * collects three MainViewModel flows and wires passcode edits, pairing and the banner timeout back
 * to the view model. PairingScreen itself takes only plain values and lambdas, so it holds no
 * view-model dependency.
 */
package com.garbeno.drc.composables

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garbeno.drc.viewmodel.MainViewModel
import com.garbeno.room.common.theme.DialpadLightTheme
import com.garbeno.room.controller.core.ui.composables.PairingScreenContent
import com.garbeno.room.controller.core.ui.composables.ServerErrorMessage
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay

object PairingScreen {
  /**
   * This is the time the pairing failure banner stays visible, five seconds.
   */
  val SERVER_ERROR_MESSAGE_DELAY: Duration = 5.toDuration(DurationUnit.SECONDS)
}

@Composable
fun PairingScreenRoute(
    modifier: Modifier = Modifier,
    model: MainViewModel = hiltViewModel(),
) {
    // These are kept as State objects and read with .value when PairingScreen is called, so the
    // reads happen inside this composable.
    val isLoading = model.isLoading.collectAsStateWithLifecycle()
    val isShowPairingFailedMessage = model.isShowPairingFailedMessage.collectAsStateWithLifecycle()
    val passcodeText = model.passcode.collectAsStateWithLifecycle()

    PairingScreen(
        onClickPair = model::pair,
        onPasscodeValueChange = model::updatePasscode,
        onPairingFailedMessageTimeOut = { model.updateIsShowPairingFailed(false) },
        passcode = passcodeText.value,
        modifier = modifier,
        isLoading = isLoading.value,
        isShowPairingFailedMessage = isShowPairingFailedMessage.value,
    )
}

@Composable
fun PairingScreen(
    onClickPair: () -> Unit,
    onPasscodeValueChange: (String) -> Unit,
    onPairingFailedMessageTimeOut: () -> Unit,
    passcode: String,
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    isShowPairingFailedMessage: Boolean = false,
) {
    // Box stacks its children in order: the content first, the loading overlay drawn over it, and
    // then the error banner on top.
    Box(modifier = modifier) {
        PairingScreenContent(
            onPasscodeValueChange = onPasscodeValueChange,
            onClickPair = onClickPair,
            passcode = passcode,
        )
        LoadingScreen(isLoading = isLoading)
        if (isShowPairingFailedMessage) {
            ServerErrorMessage(
                modifier = Modifier.align(Alignment.TopCenter),
            )
        }
    }
    // Hide the pairing failure message again after a fixed delay
    LaunchedEffect(isShowPairingFailedMessage) {
        // The effect is keyed on the flag. When the flag turns true, it waits five seconds and
        // then reports the timeout. If the flag changes during the wait, the coroutine is
        // cancelled and the timeout callback is not called. When the restarted effect sees false,
        // it does nothing.
        if (isShowPairingFailedMessage) {
            delay(PairingScreen.SERVER_ERROR_MESSAGE_DELAY)
            onPairingFailedMessageTimeOut()
        }
    }
}

@Preview
@Composable
fun PairingScreenPreview() {
    DialpadLightTheme {
        // The preview renders only the content, with an empty passcode and no-op callbacks, so it
        // shows no loading overlay or error banner and needs no view model.
        PairingScreenContent(
            onPasscodeValueChange = {},
            onClickPair = {},
            passcode = "",
        )
    }
}
