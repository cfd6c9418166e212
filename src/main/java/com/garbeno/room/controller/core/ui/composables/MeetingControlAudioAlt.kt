/*
 * Holds a MeetingScreenInterface as receiver and exposes onClickAudioControl as a no-argument
 * function, forwarding every invoke to that bound receiver.
 */
package com.garbeno.room.controller.core.ui.composables

import kotlin.jvm.internal.FunctionReferenceImpl

internal class MeetingControlAudioAlt(
    receiver: MeetingScreenInterface
) : FunctionReferenceImpl(
    0,
    receiver,
    MeetingScreenInterface::class.java,
    "onClickAudioControl",
    "onClickAudioControl()V",
    0
), Function0<Any?> {
    override fun invoke() = (receiver as MeetingScreenInterface).onClickAudioControl()
}
