/*
 * Applies each set-volume event by logging the item's device uuid and the target volume, then
 * passing both to setVolume2 on the mini players view model.
 */
package com.quavorio.product.list

import com.quavorio.log.DebugLog
import com.quavorio.music.mini.MiniPlayersViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class VolumeSetterCollector(
    private val miniPlayersViewModel: MiniPlayersViewModel
) : FlowCollector<MyProductsFragment.SetVolumeEvent> {

    override suspend fun emit(value: MyProductsFragment.SetVolumeEvent) {
        val item = value.item
        val volume = value.volume
        DebugLog.debug(
            "MyProductsFragment",
            "volumeSetterStream() >>> item[${item.device.uuid}] volume[$volume]"
        )
        miniPlayersViewModel.setVolume2(item, volume)
    }
}
