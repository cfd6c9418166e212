/*
 * Exposes onClickEndControl of a given MeetingScreenInterface as a no-argument function,
 * forwarding each invoke to the receiver supplied at construction.
 */
package com.garbeno.room.controller.core.ui.composables

import kotlin.jvm.internal.FunctionReferenceImpl

internal class MeetingControlEndAlt(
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
