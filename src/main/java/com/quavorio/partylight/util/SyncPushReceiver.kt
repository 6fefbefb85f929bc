package com.quavorio.partylight.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.io.Serializable
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class SyncPushReceiver(
    private val action: String,
    private val context: Context,
    private val continuation: CancellableContinuation<Serializable?>,
    private val extraKey: String
) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // Other actions are ignored, and the receiver stays registered until the matching action
        // arrives.
        if (intent?.action == action) {
            // One-shot receiver: stop listening once the expected action arrives
            LocalBroadcastManager.getInstance(this@SyncPushReceiver.context).unregisterReceiver(this)
            // A missing extra or a value that is not Serializable becomes null instead of
            // throwing.
            val syncMessage = intent.extras?.get(extraKey) as? Serializable
            if (continuation.isActive) continuation.resume(syncMessage)
        }
    }
}
