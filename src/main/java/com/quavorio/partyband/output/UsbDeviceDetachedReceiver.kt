/*
 * Forwards USB attach and detach broadcasts to the monitor. For either action it launches a
 * coroutine that checks attachment on the default dispatcher and passes the result to the
 * monitor's callback.
 */
package com.quavorio.partyband.output

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbManager
import com.quavorio.log.DebugLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UsbDeviceDetachedReceiver(
    private val monitor: MonitorScope
) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent or any other action matches no branch, so nothing happens.
        when (intent?.action) {
            UsbManager.ACTION_USB_DEVICE_ATTACHED -> {
                monitor.launch {
                    // The callback is read first, and if it is null the safe call skips the
                    // argument, so the attachment check never runs.
                    monitor.getDetachedCallback()?.invoke(
                        withContext(Dispatchers.Default){
                            monitor.isDeviceAttached()
                        }
                    )
                }
                DebugLog.debug("UsbStatusMonitor", "ACTION_USB_DEVICE_ATTACHED")
            }
            UsbManager.ACTION_USB_DEVICE_DETACHED -> {
                monitor.launch {
                    monitor.getDetachedCallback()?.invoke(
                        withContext(Dispatchers.Default){
                            monitor.isDeviceAttached()
                        }
                    )
                }
                DebugLog.debug("UsbStatusMonitor", "ACTION_USB_DEVICE_DETACHED")
            }
        }
    }
}
