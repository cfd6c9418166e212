/*
 * Lists the four modes StateManager switches between and publishes.
 */
package com.garbeno.drc.state

enum class ControllerState {
    SETUP,
    HOME,
    MEETING,
    DIALOUT
}
