/*
 * Republishes the device's volumeOrZero value as the current volume and logs that value.
 */
package com.quavorio.music.player

import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.log.DebugLog

internal fun muteVolume(viewModel: OnePlayerViewModel,device: CombinedDevice) {
    viewModel.volumeLive.value = device.volumeOrZero
    DebugLog.debug("OnePlayerViewModel", "onMute() >>> volumeTrace [${device.volumeOrZero}] ")
}
