/*
 * Wraps a MeetingScreenInterface as a no-argument function referencing onClickDialerControl; the
 * name and JVM signature passed to FunctionReferenceImpl describe exactly that method.
 */
package com.garbeno.room.controller.core.ui.composables

import kotlin.jvm.internal.FunctionReferenceImpl

internal class MeetingControlDialerAlt(receiver: MeetingScreenInterface) :
    FunctionReferenceImpl(
        0,
        receiver,
        MeetingScreenInterface::class.java,
        "onClickDialerControl",
        "onClickDialerControl()V",
        0,
    ),
    Function0<Any?> {
    override fun invoke() = (receiver as MeetingScreenInterface).onClickDialerControl()
}
