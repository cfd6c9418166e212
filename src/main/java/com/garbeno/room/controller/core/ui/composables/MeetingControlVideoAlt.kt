/*
 * Exposes onClickVideoControl of a given MeetingScreenInterface as a no-argument function,
 * forwarding every invoke to the receiver held since construction.
 */
package com.garbeno.room.controller.core.ui.composables

import kotlin.jvm.internal.FunctionReferenceImpl

internal class MeetingControlVideoAlt(
    receiver: MeetingScreenInterface
) : FunctionReferenceImpl(
    0,
    receiver,
    MeetingScreenInterface::class.java,
    "onClickVideoControl",
    "onClickVideoControl()V",
    0
), Function0<Any?> {
    override fun invoke() = (receiver as MeetingScreenInterface).onClickVideoControl()
}
