/*
 * Turns a MeetingScreenInterface into a callable no-argument function value whose invoke forwards
 * directly to onClickCameraControl on that same receiver.
 */
package com.garbeno.room.controller.core.ui.composables

import kotlin.jvm.internal.FunctionReferenceImpl

internal class MeetingControlCameraAlt(
    receiver: MeetingScreenInterface
) : FunctionReferenceImpl(
    0,
    receiver,
    MeetingScreenInterface::class.java,
    "onClickCameraControl",
    "onClickCameraControl()V",
    0
), Function0<Any?> {
    override fun invoke() = (receiver as MeetingScreenInterface).onClickCameraControl()
}
