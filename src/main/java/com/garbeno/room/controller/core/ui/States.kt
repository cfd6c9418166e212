/*
 * Holds UI enums: meeting layouts with a mutable selection flag, with DYNAMIC selected at start,
 * and dial-out call states keyed by their string value.
 */
package com.garbeno.room.controller.core.ui

object States {
    enum class MeetingLayout(val id: String, var isSelected: Boolean) {
        DYNAMIC("dynamic", true),
        SPOTLIGHT("spotlight", false),
        FILMSTRIP("filmstrip", false),
        CHAT("tv-chat", false)
    }

    enum class DialoutCallStates(val state: String) {
        IDLE("IDLE"),
        CALLING("CALLING"),
        ANSWERED("ANSWERED"),
        BUSY("BUSY"),
        REJECTED("REJECTED"),
        NO_ANSWER("NO_ANSWER"),
        FAILED("FAILED"),
        ENDED("ENDED");

        companion object {
            private val callStatesMap = entries.associateBy { it.state }

            /**
             * An unknown string such as "RINGING" falls back to IDLE instead of throwing.
             */
            fun fromValue(state: String) =
                callStatesMap[state] ?: IDLE
        }
    }
}
