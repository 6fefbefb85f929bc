/*
 * Collects volume values from a flow, logging each and passing it to the view model's setVolume3
 * in the order received.
 */
package com.quavorio.music.player

import com.quavorio.log.DebugLog
import kotlinx.coroutines.flow.FlowCollector

internal class VolumeTraceCollector(private val viewModel: BasePlayerViewModel<*>) : FlowCollector<Int> {
    override suspend fun emit(volume: Int) {
        DebugLog.debug(
            "FullPlayerFragment",
            "volumeSetterStream() >>> volumeTrace [$volume]"
        )
        viewModel.setVolume3(volume)
    }
}
