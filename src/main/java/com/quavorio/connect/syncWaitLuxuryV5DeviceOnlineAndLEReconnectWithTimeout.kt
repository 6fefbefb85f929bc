/*
 * Suspending String extension that passes its receiver and context to
 * syncWaitV5DeviceOnlineAndLEReconnect2 and returns that result.
 */
package com.quavorio.connect

import android.content.Context

suspend fun String.syncWaitLuxuryV5DeviceOnlineAndLEReconnectWithTimeout(
    context: Context
) = syncWaitV5DeviceOnlineAndLEReconnect2(this, context)
