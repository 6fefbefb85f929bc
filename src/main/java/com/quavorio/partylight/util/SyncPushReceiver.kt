package com.quavorio.partylight.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import broadcast.LocalBroadcaster
import java.io.Serializable
import kotlinx.coroutines.v_2

class SyncPushReceiver(
    private val action: String,
    private val context: Context,
    private val continuation: v_2<Serializable?>,
    private val extraKey: String
) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // Other actions are ignored, and the receiver stays registered until the matching action
        // arrives.
        if (intent?.action == action) {
            // One-shot receiver: stop listening once the expected action arrives
            LocalBroadcaster.getInstance(this@SyncPushReceiver.context).unregisterReceiver(this)
            // A missing extra or a value that is not Serializable becomes null instead of
            // throwing.
            val syncMessage = intent.extras?.get(extraKey) as? Serializable
            this.continuation.J(syncMessage)
        }
    }
}
