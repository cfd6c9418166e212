/*
 * Holds a MeetingScreenInterface receiver and presents onClickLayoutControl as a no-argument
 * function, so calling invoke runs that method on it.
 */
package com.garbeno.room.controller.core.ui.composables

import kotlin.jvm.internal.FunctionReferenceImpl

internal class MeetingControlLayoutAlt(
    receiver: MeetingScreenInterface
) : FunctionReferenceImpl(
    0,
    receiver,
    MeetingScreenInterface::class.java,
    "onClickLayoutControl",
    "onClickLayoutControl()V",
    0
), Function0<Any?> {
    override fun invoke() = (receiver as MeetingScreenInterface).onClickLayoutControl()
}
