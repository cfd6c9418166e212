package com.garbeno.room.controller.core.ui.composables

/**
 * Implemented by the screen host to receive the dialer's call and back actions.
 */
interface DialerScreenInterface {
    /**
     * Called when the call button of the dialer is clicked.
     *
     * @param number the number entered in the dialer.
     */
    fun onCallButtonClicked(number: String)

    /**
     * Called when the back button is clicked.
     */
    fun onClickBack()
}
