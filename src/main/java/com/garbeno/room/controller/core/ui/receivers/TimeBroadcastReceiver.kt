/*
 * Calls onTimeChanged on each time-tick broadcast, which the system sends once a minute, while
 * register has it attached to a context.
 */
package com.garbeno.room.controller.core.ui.receivers

import android.content.Context
import android.content.Intent
import android.content.IntentFilter

class TimeBroadcastReceiver(val onTimeChanged: () -> Unit) : AbstractReceiverImpl() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_TIME_TICK) {
            onTimeChanged()
        }
    }

    override fun register(context: Context) {
        // Repeated register calls do nothing, so a single unregister is enough to detach the
        // receiver and stop the callbacks.
        if (!registered) {
            val filter = IntentFilter()
            filter.addAction(Intent.ACTION_TIME_TICK)
            context.registerReceiver(this, filter)
            registered = true
        }
    }
}
