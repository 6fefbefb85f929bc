/*
 * A coroutine scope for USB monitoring that also supplies the optional attach-state callback and
 * the attachment check the USB broadcast receiver calls.
 */
package com.quavorio.partyband.output

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

class MonitorScope : CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = TODO("Not yet implemented")

    fun getDetachedCallback(): ((Boolean) -> Unit)? {
        TODO("Not yet implemented")
    }

    internal fun isDeviceAttached():Boolean {
        TODO()
    }



}
