/*
 * Packages onClickVolumeUp of a given MeetingScreenInterface as a no-argument function value,
 * forwarding each invoke to the receiver passed at construction.
 */
package com.garbeno.room.controller.core.ui.composables

import kotlin.jvm.internal.FunctionReferenceImpl

internal class MeetingControlVolumeUpAlt(
    receiver: MeetingScreenInterface
) : FunctionReferenceImpl(
    0,
    receiver,
    MeetingScreenInterface::class.java,
    "onClickVolumeUp",
    "onClickVolumeUp()V",
    0
), Function0<Any?> {
    override fun invoke() = (receiver as MeetingScreenInterface).onClickVolumeUp()
}
