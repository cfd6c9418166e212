package com.garbeno.room.common.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/**
 * Eager sharing starts collecting at once and keeps running until the scope is cancelled, even
 * with no subscribers.
 */
object Util {
    /**
     * Extension to Flow that converts it into a [StateFlow] exposing the current updated state.
     *
     * Sharing starts eagerly and the state keeps updating itself as the changes occur.
     */
    fun <T> Flow<T>.eagerlyStateIn(scope: CoroutineScope, initialValue: T): StateFlow<T> =
        stateIn(scope, SharingStarted.Eagerly, initialValue)
}
