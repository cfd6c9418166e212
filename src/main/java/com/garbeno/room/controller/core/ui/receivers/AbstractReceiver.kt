package com.garbeno.room.controller.core.ui.receivers

import android.content.Context

/**
 * Base interface for all Android broadcast receivers that supports registering and unregistering
 * themselves according to their parent's lifecycle.
 */
interface AbstractReceiver {
    fun register(context: Context)

    fun unregister(context: Context)

    /**
     * True between a register and the matching unregister; implementations use it to make both
     * calls idempotent.
     */
    var registered: Boolean
}
