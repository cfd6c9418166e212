package com.garbeno.room.controller.byod.navigation

/**
 * List of top level [Destination] values.
 * If your any screen has to be a top level destination, always create a [Destination] value
 * for that screen.
 */
enum class Destination {
    /**
     * The names appear in navigation trace labels, so renaming a value changes the traces.
     */
    HOME,
    DIALER,
    PAIRING,
    SETTINGS
}
