/*
 * Feeds the fragment's set-volume events to a VolumeSetterCollector only while the lifecycle is at
 * least STARTED.
 */
package com.quavorio.product.list

import androidx.lifecycle.flowWithLifecycle
import com.quavorio.music.mini.MiniPlayersViewModel
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.debounce

internal class VolumeSetterLambda(
    private val fragment: MyProductsFragment,
    private val miniPlayersViewModel: MiniPlayersViewModel
) {

    @OptIn(FlowPreview::class)
    suspend operator fun invoke() {
        // debounce(200) drops any event followed by another within 200 ms. If volumes 10, 20 and
        // 30 arrive in quick succession, only 30 is applied.
        fragment.eventFlow.flowWithLifecycle(
            fragment.lifecycle
        ).debounce(200).collect(VolumeSetterCollector(miniPlayersViewModel))
    }
}
