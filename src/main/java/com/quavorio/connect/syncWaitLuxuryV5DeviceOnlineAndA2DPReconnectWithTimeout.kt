/*
 * Suspending String extension that hands its receiver and context to
 * syncWaitLuxuryV5DeviceOnlineAndA2DPReconnect and returns that result.
 */
package com.quavorio.connect

import android.content.Context

suspend fun String.syncWaitLuxuryV5DeviceOnlineAndA2DPReconnectWithTimeout(
    context: Context
) = syncWaitLuxuryV5DeviceOnlineAndA2DPReconnect(this, context)
