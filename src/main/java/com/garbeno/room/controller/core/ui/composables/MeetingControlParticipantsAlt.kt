/*
 * Turns a MeetingScreenInterface into a no-argument function value whose invoke calls
 * onClickParticipantsControl on that receiver, matching the declared name and signature metadata.
 */
package com.garbeno.room.controller.core.ui.composables

import kotlin.jvm.internal.FunctionReferenceImpl

internal class MeetingControlParticipantsAlt(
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
