/*
 * Wraps Android's DateUtils.formatElapsedTime as a one-argument function value that turns a count
 * of seconds into an elapsed-time string.
 */
package com.garbeno.room.controller.core.ui.composables

import android.text.format.DateUtils
import kotlin.jvm.internal.FunctionReferenceImpl

internal object ElapsedTimeFormatter : FunctionReferenceImpl(
    1,
    DateUtils::class.java,
    "formatElapsedTime",
    "formatElapsedTime(J)Ljava/lang/String;",
    0
), Function1<Long, Any?> {
    override fun invoke(seconds: Long): String = DateUtils.formatElapsedTime(seconds)
}
