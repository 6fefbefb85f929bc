/*
 * Waits for a guitar pickup payload among device info reports. When one arrives, this listener
 * detaches itself from the session and then completes the shared deferred with that payload.
 */
package com.quavorio.partyband.control

import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5GuitarPickup

import kotlinx.coroutines.CompletableDeferred

class DevInfoListener(
    private val currentDeviceSession: V5DeviceSession<*>,
    private val currentDeviceJob: CompletableDeferred<V5GuitarPickup>
) : V5Listener {

    override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
        super.onDevInfo(devInfoMap, isNotify)
        // Only the first V5GuitarPickup entry in map iteration order is used; reports without one
        // leave the deferred pending.
        val retPickupPayload = devInfoMap.entries.firstOrNull {
            val retPayload = it.value
            retPayload is V5GuitarPickup
        }?.value as? V5GuitarPickup
        retPickupPayload?.let {
            currentDeviceSession.removeListener(this)
            currentDeviceJob.complete(retPickupPayload)
        }
    }
}
