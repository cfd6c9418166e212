/*
 * Calls onDateChanged each time the system broadcasts a date change, but only while register has
 * it attached to a context. Unregistering comes from the base class.
 */
package com.garbeno.room.controller.core.ui.receivers

import android.content.Context
import android.content.Intent
import android.content.IntentFilter

class DateBroadcastReceiver(val onDateChanged: () -> Unit) : AbstractReceiverImpl() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_DATE_CHANGED) {
            onDateChanged()
        }
    }

    override fun register(context: Context) {
        // Skipping a second registration keeps the flag in step with the context, so one
        // unregister call fully detaches the receiver.
        if (!registered) {
            val filter = IntentFilter()
            filter.addAction(Intent.ACTION_DATE_CHANGED)
            context.registerReceiver(this, filter)
            registered = true
        }
    }
}
