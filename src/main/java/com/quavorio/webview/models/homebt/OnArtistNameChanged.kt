/*
 * Copies an artist name reported by the device into the shared play state and the selected
 * device's display name, then pushes the state out with syncPlayState. Nothing is updated while
 * isReady() returns true.
 */
package com.quavorio.webview.models.homebt

import com.quavorio.webview.models.selectedDevice
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5ArtistName

private const val TAG = "HomeBTV5HybridViewModel"

class OnArtistNameChanged(
    private val artistName: V5ArtistName,
    private val viewModel: HomeBTV5HybridViewModel
) {
    suspend operator fun invoke() {
        DebugLog.debug(TAG, "onArtistNameChanged() >>> artistName: ${artistName.artistName}")
        
        // While a mood sound session is active, ignore artist name changes from the device.
        if (viewModel.isReady()) {
            DebugLog.debug(TAG, "onArtistNameChanged() >>> mood sound session active, ignoring device artist name")
            return
        }

        viewModel.playInfoHolder.playState.setArtist(artistName.artistName)
        // When no abstractBTDevice is selected this line does nothing, but the play state has
        // already been updated and is still synced.
        viewModel.selectedDevice.abstractBTDevice?.displayName = artistName.artistName
        viewModel.syncPlayState()
    }
}
