package com.quavorio.partylight.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.io.Serializable
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CompletableDeferred

/**
 * One-shot receiver for a route result: on the first broadcast with [action] it unregisters
 * itself and hands the Serializable extra under [extraKey] (null when missing) to the waiting
 * caller, either a suspended continuation or a CompletableDeferred.
 */
class SyncPushReceiver private constructor(
    private val action: String,
    private val context: Context,
    private val extraKey: String,
    private val deliver: (Serializable?) -> Unit,
) : BroadcastReceiver() {

    constructor(
        action: String,
        context: Context,
        continuation: CancellableContinuation<Serializable?>,
        extraKey: String
    ) : this(action, context, extraKey, { msg -> if (continuation.isActive) continuation.resume(msg) })

    /**
     * The deferred's type is the caller's: the extra is passed through unchecked, as the sending
     * activity puts the matching type.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(
        action: String,
        context: Context,
        deferred: CompletableDeferred<*>,
        extraKey: String
    ) : this(action, context, extraKey, { msg -> (deferred as CompletableDeferred<Any?>).complete(msg) })

    override fun onReceive(context: Context?, intent: Intent?) {
        // Other actions are ignored, and the receiver stays registered until the matching action
        // arrives.
        if (intent?.action == action) {
            // One-shot receiver: stop listening once the expected action arrives
            LocalBroadcastManager.getInstance(this@SyncPushReceiver.context).unregisterReceiver(this)
            // A missing extra or a value that is not Serializable becomes null instead of
            // throwing.
            val syncMessage = intent.extras?.get(extraKey) as? Serializable
            deliver(syncMessage)
        }
    }
}
