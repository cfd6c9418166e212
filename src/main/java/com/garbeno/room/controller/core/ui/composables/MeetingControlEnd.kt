/*
 * Binds a MeetingScreenInterface into a no-argument function value; invoking it casts the stored
 * receiver and calls onClickEndControl on it.
 */
package com.garbeno.room.controller.core.ui.composables

import kotlin.jvm.internal.FunctionReferenceImpl

internal class MeetingControlEnd(
    receiver: MeetingScreenInterface
) : FunctionReferenceImpl(
    0,
    receiver,
    MeetingScreenInterface::class.java,
    "onClickEndControl",
    "onClickEndControl()V",
    0
), Function0<Any?> {
    override fun invoke() = (receiver as MeetingScreenInterface).onClickEndControl()
}
