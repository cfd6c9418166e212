/*
 * Declares the callbacks the home screen calls on clicks; the calendar-event callback also
 * receives the tapped HubCalendarEvent.
 */
package com.garbeno.room.controller.core.ui.composables

import com.garbeno.room.controller.core.model.HubCalendarEvent

interface HomeScreenInterface {
    fun onClickDialout()
    fun onClickSettings()
    fun onClickDeviceMode()
    fun onClickReload()
    fun onClickCalendarEvent(calEvent: HubCalendarEvent)
}
