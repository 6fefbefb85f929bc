/*
 * Polls this device's VA auth status toward 1 through the helper, with no local timeout.
 */
package com.quavorio.va

import com.quavorio.discover.bean.CombinedDevice

suspend fun CombinedDevice.getVAAuthStatusTask(
    logTag: String
) {
    VAAlexaIncludeHelper.pollAuthStatus(
        device = this,
        targetStatus = 1L,
        logTag = logTag
    )
}
