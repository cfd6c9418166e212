/*
 * Binds one MeetingScreenInterface instance into a no-argument function value; each invoke casts
 * the receiver back and calls its onClickAudioControl.
 */
package com.garbeno.room.controller.core.ui.composables

import kotlin.jvm.internal.FunctionReferenceImpl

internal class MeetingControlAudio(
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
