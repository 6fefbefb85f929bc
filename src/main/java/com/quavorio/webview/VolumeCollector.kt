/*
 * Consumes SetVolumeEvent values from a flow. Each event is logged with its device UUID and
 * volume, then handed to the activity's mini-players view model through setVolume2.
 */
package com.quavorio.webview

import com.quavorio.log.DebugLog
import kotlinx.coroutines.flow.FlowCollector

internal class VolumeCollector(private val dchvActivity: DeviceControlHybridActivity):
    FlowCollector<DeviceControlHybridActivity.SetVolumeEvent> {
    /**
     * emit returns only when collectVolume finishes, so events are applied one at a time in flow
     * order.
     */
    override suspend fun emit(value: DeviceControlHybridActivity.SetVolumeEvent) {
        collectVolume(value)
    }

    private suspend fun collectVolume(value: DeviceControlHybridActivity.SetVolumeEvent) {
        val item = value.item
        val volume = value.volume
        DebugLog.debug(
            "DeviceControlHybridActivity",
            "volumeSetterStream() >>> item[${item.device.uuid}] volume[${volume}]"
        )
        val controller = dchvActivity.getMiniPlayersViewModel()
        // If there is no mini-players view model, the event is logged and then dropped.
        controller?.setVolume2(item, volume)
    }

}
