/*
 * Reacts to discovery events by swapping the view model's selected party band device for a newly
 * added object with the same uuid. It unregisters the old session's listener, attaches a fresh
 * MajorDeviceListener to the new device, stores both under the same uuid key and emits a
 * device-change event.
 */
package com.quavorio.webview.models

import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.webview.models.DeviceEvent

class ModelCallback(
    private val model: PartyBandHybridViewModel
) : DiscoverListener {

    override fun onDeviceAdded(device: BaseDevice<*, *, *, *, *, *>) {
        super.onDeviceAdded(device)
        val deviceSession = model.selectedDevice
        // Only react to a new instance of the currently selected party band device
        if (device !is PartyBandDevice
            || deviceSession.uuid != device.uuid
            || deviceSession === device
        ) {
            return
        }
        val oldUuid = deviceSession.uuid
        // Two null uuids still match in the check above, but without a key there is no request map
        // entry to move, so the swap is skipped.
        if (oldUuid == null) {
            return
        }

        // The removed entry's listener is unregistered from the old selected session, not from the
        // new device.
        model.getRequestMap().remove(oldUuid)?.let { oldSession ->
            deviceSession.unregisterListener(oldSession.listener)
        }
        model.device = device
        val listener = model.MajorDeviceListener(device)
        model.getRequestMap()[oldUuid] = PartyBandHybridViewModel.DeviceSession(
            device, listener
        )
        device.addListener(listener)
        // If the flow cannot take the event without suspending, tryEmit returns false and the
        // event is dropped.
        model.stateFlow.tryEmit(DeviceEvent.DeviceChange)
    }
}
