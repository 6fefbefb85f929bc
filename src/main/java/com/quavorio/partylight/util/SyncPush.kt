package com.quavorio.partylight.util

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.io.Serializable
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Starts activity A and suspends until it sends its route result (app.click.sendRouteResult),
 * which is returned; null when it sent none of type R.
 */
suspend inline fun <reified A : Activity, R : Serializable> Activity.syncPush(extras: Bundle? = null): R? {
    @Suppress("UNCHECKED_CAST")
    return syncPush(A::class.java, extras) as? R
}

/**
 * Like syncPush<A, Boolean>: true only when A sent true as its result.
 */
@JvmName("syncPushForFlag")
suspend inline fun <reified A : Activity> Activity.syncPush(extras: Bundle? = null): Boolean =
    syncPush(A::class.java, extras) == true

/**
 * The result keys are those of sendRouteResult: the target class name with ".routeResultAction"
 * and ".routeResult".
 */
suspend fun Activity.syncPush(target: Class<out Activity>, extras: Bundle?): Serializable? {
    val action = target.name + ".routeResultAction"
    val extraKey = target.name + ".routeResult"
    val broadcaster = LocalBroadcastManager.getInstance(this)
    return suspendCancellableCoroutine { continuation ->
        val receiver = SyncPushReceiver(action, this, continuation, extraKey)
        broadcaster.registerReceiver(receiver, IntentFilter(action))
        continuation.invokeOnCancellation { broadcaster.unregisterReceiver(receiver) }
        val intent = Intent(this, target)
        if (extras != null) intent.putExtras(extras)
        startActivity(intent)
    }
}
