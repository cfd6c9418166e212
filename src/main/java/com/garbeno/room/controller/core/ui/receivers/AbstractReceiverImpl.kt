/*
 * Supplies the registered flag and a guarded unregister that all receivers share. Each subclass
 * sets the flag in register and handles its own broadcast in onReceive.
 */
package com.garbeno.room.controller.core.ui.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Abstract base class for [BroadcastReceiver]s that provide basic implementation details.
 */
abstract class AbstractReceiverImpl : BroadcastReceiver(), AbstractReceiver {
    override var registered = false

    override fun unregister(context: Context) {
        // Context.unregisterReceiver throws for a receiver that is not registered, so this check
        // makes a repeated or early unregister call do nothing.
        if (registered) {
            context.unregisterReceiver(this)
            registered = false
        }
    }
    
    abstract override fun onReceive(context: Context, intent: Intent)

    abstract override fun register(context: Context)
}
