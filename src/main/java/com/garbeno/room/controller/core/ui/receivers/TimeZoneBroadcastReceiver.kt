/*
 * Calls onTimeZoneChanged when the system broadcasts a time zone change, while it is registered.
 * It follows the same register and unregister flow as the other receivers.
 */
package com.garbeno.room.controller.core.ui.receivers

import android.content.Context
import android.content.Intent
import android.content.IntentFilter

class TimeZoneBroadcastReceiver(val onTimeZoneChanged: () -> Unit) : AbstractReceiverImpl() {
    /**
     * Starts as false, so the first register call goes through and the base unregister does
     * nothing until then.
     */
    override var registered = false
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_TIMEZONE_CHANGED) {
            onTimeZoneChanged()
        }
    }

    override fun register(context: Context) {
        // Registration happens at most once until unregister clears the flag. After that,
        // registering again is allowed.
        if (!registered) {
            val filter = IntentFilter().apply {
                addAction(Intent.ACTION_TIMEZONE_CHANGED)
            }
            context.registerReceiver(this, filter)
            registered = true
        }
    }
}
