/*
 * Dissolves a device's group. It sends the destroy command and, if the command is accepted, waits
 * for the device to report SINGLE mode. Only after that confirmation does it clear group info and
 * parameters on the Wi-Fi and Bluetooth sides, drop the cached group and call success. A refusal
 * or an unconfirmed mode calls failure and leaves local state untouched.
 */
package com.quavorio.multichannel

import com.quavorio.command.one.bean.GroupMode
import com.quavorio.connect.syncDestroyBravoNixGroup
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.log.DebugLog
import com.quavorio.multichannel.repository.CacheRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class DestroyBravoNixGroupCoroutine(
    private val device: CombinedDevice,
    private val scope: CoroutineScope,
    private val success: () -> Unit,
    private val failure: () -> Unit
) {
    suspend operator fun invoke() {
        DebugLog.debug("BravoNixGroupHelper", "destroyBravoNixGroup() >>> coroutine launch")
        val destroyed = device.syncDestroyBravoNixGroup("BravoNixGroupHelper")
        DebugLog.debug(
            "BravoNixGroupHelper",
            "destroyBravoNixGroup() >>> call syncDestroyBravoNixGroupWithTimeout return: $destroyed"
        )
        // A refused destroy skips waitBravoNixGroupResult entirely and goes straight to failure.
        val result = if (destroyed) {
            BravoNixGroupHelper.waitBravoNixGroupResult(scope, device, GroupMode.SINGLE)
        } else {
            false
        }
        DebugLog.debug("BravoNixGroupHelper", "destroyBravoNixGroup() >>> call waitBravoNixGroupResult return: $result")
        if (result) {
            // Either transport object may be null, so each one is cleared only when it is present.
            device.wiFiDevice?.apply {
                groupInfo = null
                groupParameter = null
            }
            device.btDevice?.apply {
                groupInfo = null
                groupParameter = null
            }
            CacheRepository.getInstance().removeGroupCache(device.uuid)
            // 主动延迟1秒返回操作结果
            delay(1000L)
            success.invoke()
        } else {
            // failure carries no reason, so callers cannot tell a refused destroy from a mode that
            // never reached SINGLE.
            failure.invoke()
        }
    }
}
