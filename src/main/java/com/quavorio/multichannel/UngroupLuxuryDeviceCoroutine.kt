/*
 * Ungroups a luxury device by sending a group action of false, then waits up to 6000 ms for its
 * LLS connection status and reports the outcome to the view model. The wait is split between
 * LuxuryUngroupDevInfoListener, which completes a shared deferred, and LuxuryUngroupAwaitDevInfo,
 * which suspends on it. No party id is cleared before the group action is sent.
 */
package com.quavorio.multichannel

import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.log.DebugLog2
import com.quavorio.v5protocol.bean.devinfofeat.V5GroupAction
import com.quavorio.v5protocol.bean.devinfofeat.V5LLSConnectionStatus
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeout

suspend fun ungroupLuxuryDeviceCoroutine(model: UngroupViewModel) {
    DebugLog2.debug("UngroupViewModel"){"ungrouping() >>> start to ungroup device[${(model.device as LuxuryV5DeviceInfo).getDeviceName()}] "}
    (model.device as LuxuryV5DeviceInfo).asyncSetDevInfoFeat(arrayOf(V5GroupAction(false)),(model.device as LuxuryV5DeviceInfo).isBtBusy())
    // Wait up to 6 seconds for the device to report its LLS connection status
    val response = with(CompletableDeferred<V5LLSConnectionStatus>()){
        // model.device must be both a LuxuryV5DeviceInfo and a V5DeviceSession, or one of the
        // casts throws.
        val device=model.device as V5DeviceSession
        var result:V5LLSConnectionStatus?=null
        // The listener and the await share this deferred: the listener completes it and removes
        // itself, and the await returns its value.
        val listener= LuxuryUngroupDevInfoListener(device, this)
        try {
            device.addListener(listener)
            result=withTimeout(6000){
                LuxuryUngroupAwaitDevInfo(this@with)
            }
        } catch (e:Throwable){
            // Covers the timeout case, where the listener never saw a status and so is still
            // registered.
            device.removeListener(listener)
        }
        result
    }
    // A null response skips both callbacks; a status with isOn true calls ungroupFail, and one
    // with isOn false calls ungroupSuc.
    if(response!=null){
        DebugLog2.debug("UngroupViewModel"){"ungrouping() >>> response received device[${(model.device as LuxuryV5DeviceInfo).getDeviceName()}] == $response"}
        if(response.isOn){
            model.ungroupFail()
        }else{
            model.ungroupSuc()
        }
    }
}
