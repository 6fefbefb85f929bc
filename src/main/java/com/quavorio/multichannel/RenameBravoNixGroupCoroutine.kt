/*
 * Sends a rename request for a device's group and reports the outcome through one of two
 * callbacks. Success is called when the call returns true, failure otherwise. No stored group name
 * is updated here.
 */
package com.quavorio.multichannel

import com.quavorio.connect.syncRenameBravoNixGroupWithTimeout
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.log.DebugLog

internal class RenameBravoNixGroupCoroutine(
    private val device: CombinedDevice,
    private val newName: String,
    private val success: () -> Unit,
    private val failure: () -> Unit
) {
    suspend operator fun invoke() {
        val renamed = device.syncRenameBravoNixGroupWithTimeout("BravoNixGroupHelper", newName)
        if (renamed) {
            DebugLog.debug("BravoNixGroupHelper", "renameBravoNixGroup() >>> success")
            success.invoke()
        } else {
            DebugLog.debug("BravoNixGroupHelper", "renameBravoNixGroup() >>> failure")
            failure.invoke()
        }
    }
}
