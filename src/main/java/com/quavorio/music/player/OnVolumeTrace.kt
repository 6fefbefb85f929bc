/*
 * Logs a reported volume next to the device's own volume, then posts the reported value to
 * volumeLive.
 */
package com.quavorio.music.player

import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.log.DebugLog

// Publishes the reported volume to the UI.
internal fun OnePlayerViewModel.onVolume(volume: Int, device: CombinedDevice) {
    DebugLog.debug("OnePlayerViewModel", "onVolume() >>> volumeTrace volume[$volume] device.volumeWithMute[${device.volumeOrZero}]")
    // Only the passed volume is posted; the device's value is only logged and never published.
    volumeLive.postValue(volume)
}
