/*
 * Retrofit calls that PUT control-pad commands to one shared endpoint.
 */
package com.garbeno.drc.network

import com.garbeno.drc.model.CommandRequestParams
import com.garbeno.room.controller.core.model.CalendarResponse
import com.garbeno.room.controller.core.model.MessageCommand
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.PUT

interface CommandApi {

    /**
     * Returns the raw Response, so an error status reaches the caller instead of being thrown.
     */
    @PUT("/api/i1/confroomdevice/controlpad/sendcommand")
    suspend fun command(@Body requestBody: String): Response<String>

    /**
     * Uses the same endpoint; the default body requests calendar events, and the reply is parsed
     * into CalendarResponse.
     */
    @PUT("/api/i1/confroomdevice/controlpad/sendcommand")
    suspend fun fetchCalendarEvents(
        @Body body: CommandRequestParams = CommandRequestParams(MessageCommand.CALENDAR_EVENTS.command)
    ): CalendarResponse

}
