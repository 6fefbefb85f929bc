/*
 * Sends a command on AppDispatchers.singleDispatcher and returns once syncCmdSession has run
 * there. If the session is not a OneGattSession, nothing is sent.
 */
package com.quavorio.connect

import app.thread.AppDispatchers
import com.quavorio.discover.bean.CombinedDevice
import kotlinx.coroutines.withContext

suspend fun CombinedDevice.syncCmdSuspend(oneGattCmd: CommandMappingRequest) {
    withContext(AppDispatchers.singleDispatcher) {
        syncCmdSession(oneGattCmd)
    }
}
