/*
 * Callbacks a settings screen invokes for going back and for a successful unpairing.
 */
package com.garbeno.room.controller.core.ui.composables

interface SettingsScreenInterface {
    fun onClickBack()

    fun onUnpairSuccessful()
}
