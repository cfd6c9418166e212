package com.garbeno.common.search.utils

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.Dp

/** The search field's focus: requestFocus focuses the field and shows the keyboard, unfocus hides both. */
class SearchKeyboard(
    val focusRequester: FocusRequester,
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?,
) {
    fun requestFocus() {
        focusRequester.requestFocus()
        keyboardController?.show()
    }

    fun unfocus() {
        focusManager.clearFocus()
        keyboardController?.hide()
    }
}

@Composable
fun searchKeyboard(): SearchKeyboard {
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    return remember(focusManager, keyboardController) {
        SearchKeyboard(focusRequester, focusManager, keyboardController)
    }
}

/** Rounded all round; while loading only the top corners, so the progress bar closes the outline. */
fun dynamicInputBarShape(cornerRoundness: Dp, isLoading: Boolean): Shape =
    if (isLoading) RoundedCornerShape(topStart = cornerRoundness, topEnd = cornerRoundness)
    else RoundedCornerShape(cornerRoundness)
