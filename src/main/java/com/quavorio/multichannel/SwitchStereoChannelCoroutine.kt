/*
 * Asks one device to switch its stereo channel and maps the Boolean reply onto the success or
 * failure callback after logging it. There is no retry, and the failure callback receives no
 * reason.
 */
package com.quavorio.multichannel

import com.quavorio.connect.syncSwitchBravoNixStereoChannelWithTimeout
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.log.DebugLog

internal class SwitchStereoChannelCoroutine(
    private val go: CombinedDevice,
    private val success: () -> Unit,
    private val failure: () -> Unit
) {
    suspend operator fun invoke() {
        DebugLog.debug("BravoNixGroupHelper", "switchBravoNixStereoChannel() >>> launch")
        val result = go.syncSwitchBravoNixStereoChannelWithTimeout("BravoNixGroupHelper")
        DebugLog.debug("BravoNixGroupHelper", "switchBravoNixStereoChannel() >>> success? $result")
        if (result) {
            success.invoke()
        } else {
            failure.invoke()
        }
    }
}
