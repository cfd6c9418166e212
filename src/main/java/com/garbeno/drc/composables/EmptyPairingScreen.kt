/*
 * A PairingScreen with an empty passcode and callbacks that do nothing.
 */
package com.garbeno.drc.composables

import androidx.compose.runtime.Composable

val emptyPairingScreen: @Composable () -> Unit = {
    PairingScreen(onClickPair = {}, onPasscodeValueChange = {}, onPairingFailedMessageTimeOut = {}, passcode = "")
}
