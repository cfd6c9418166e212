/*
 * Holds a MeetingScreenInterface receiver and presents onClickVolumeDown as a no-argument
 * function, so calling invoke lowers volume through that receiver's method.
 */
package com.garbeno.room.controller.core.ui.composables

import kotlin.jvm.internal.FunctionReferenceImpl

internal class MeetingControlVolumeDownAlt(
    receiver: MeetingScreenInterface
) : FunctionReferenceImpl(
    0,
    receiver,
    MeetingScreenInterface::class.java,
    "onClickVolumeDown",
    "onClickVolumeDown()V",
    0
), Function0<Any?> {
    override fun invoke() = (receiver as MeetingScreenInterface).onClickVolumeDown()
}
