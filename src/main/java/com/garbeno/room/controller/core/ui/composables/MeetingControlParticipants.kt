/*
 * Wraps a bound reference to onClickParticipantsControl as a no-argument function; invoking it
 * forwards to the MeetingScreenInterface given when the object was built.
 */
package com.garbeno.room.controller.core.ui.composables

import kotlin.jvm.internal.FunctionReferenceImpl

internal class MeetingControlParticipants(
    receiver: MeetingScreenInterface
) : FunctionReferenceImpl(
    0,
    receiver,
    MeetingScreenInterface::class.java,
    "onClickParticipantsControl",
    "onClickParticipantsControl()V",
    0
), Function0<Any?> {
    override fun invoke() = (receiver as MeetingScreenInterface).onClickParticipantsControl()
}
