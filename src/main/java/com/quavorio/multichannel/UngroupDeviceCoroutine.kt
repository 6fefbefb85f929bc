/*
 * Ungroups a home device: it clears the Bluetooth party id, sends a group action of false, then
 * waits for the device to report its LLS connection status and tells the view model the outcome.
 * The wait uses a one-off listener that completes a local deferred. The listener is removed either
 * by itself once a status arrives or in the catch when the wait throws. A status with isOn true is
 * reported as ungroup failure, and false as success.
 */
package com.quavorio.multichannel

import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.log.DebugLog2
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5GroupAction
import com.quavorio.v5protocol.bean.devinfofeat.V5LLSConnectionStatus
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeout

suspend fun ungroupDeviceCoroutine(model: UngroupViewModel) {
    DebugLog2.debug("UngroupViewModel"){"ungrouping() >>> start to ungroup device[${(model.device as HomeV5DeviceInfo).getDeviceName()}] "}
    (model.device as HomeV5DeviceInfo).btDevice?.partyId = null
    (model.device as HomeV5DeviceInfo).asyncSetDevInfoFeat(arrayOf(V5GroupAction(false)),(model.device as HomeV5DeviceInfo).isBtBusy())
    // Wait up to 6 seconds for the device to report its LLS connection status
    val response = with(CompletableDeferred<V5LLSConnectionStatus>()){
        // model.device is cast both to HomeV5DeviceInfo and to V5DeviceSession, so it must be
        // both, or a ClassCastException is thrown.
        val device=model.device as V5DeviceSession
        var result:V5LLSConnectionStatus?=null
        val listener= object:V5Listener {
            override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
                super.onDevInfo(devInfoMap, isNotify)
                (devInfoMap.values.firstOrNull {
                    it is V5LLSConnectionStatus
                } as V5LLSConnectionStatus?)?.let {
                    device.removeListener(this)
                    complete(it)
                }
            }
        }
        try {
            device.addListener(listener)
            // If no status arrives within 6000 ms, withTimeout throws and result keeps its null
            // start value.
            result=withTimeout(6000){
                this@with.await()
            }
        } catch (e:Throwable){
            // On a timeout or any other throwable the listener never removed itself, so it is
            // removed here.
            device.removeListener(listener)
        }
        result
    }
    // A null response, as after a timeout, calls neither ungroupFail nor ungroupSuc.
    if(response!=null){
        DebugLog2.debug("UngroupViewModel"){"ungrouping() >>> response received device[${(model.device as HomeV5DeviceInfo).getDeviceName()}] == $response"}
        if(response.isOn){
            model.ungroupFail()
        }else{
            model.ungroupSuc()
        }
    }
}
