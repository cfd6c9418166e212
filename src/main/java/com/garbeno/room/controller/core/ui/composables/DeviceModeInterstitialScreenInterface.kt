/*
 * Click callbacks that the interstitial screen forwards its two buttons to.
 */
package com.garbeno.room.controller.core.ui.composables

interface DeviceModeInterstitialScreenInterface {
    fun onClickContinue()
    fun onClickCancel()
}
