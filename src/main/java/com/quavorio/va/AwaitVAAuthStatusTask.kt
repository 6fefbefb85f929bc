/*
 * Waits through the helper for this device's VA auth status to reach 1, cancelling with a timeout
 * after 30 seconds.
 */
package com.quavorio.va

import com.quavorio.discover.bean.CombinedDevice
import kotlinx.coroutines.withTimeout

suspend fun CombinedDevice.awaitVAAuthStatusTask(
    logTag: String
) {
    withTimeout(30_000) {
        VAAlexaIncludeHelper.waitForAuthStatus(
            device = this@awaitVAAuthStatusTask,
            targetStatus = 1L,
            logTag = logTag
        )
    }
}
