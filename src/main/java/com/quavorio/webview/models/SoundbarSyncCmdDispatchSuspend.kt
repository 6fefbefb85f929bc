package com.quavorio.webview.models

import com.quavorio.connect.OneGattSession
import com.quavorio.discover.bean.CombinedDevice
import kotlinx.coroutines.withContext
import app.thread.AppDispatchers

/**
 * The send runs on the IO dispatcher, and this returns only after sendCommand returns or when no
 * session exists.
 */
suspend fun SoundbarSyncCmdDispatchSuspend(device: CombinedDevice, oneGattCmd: SoundbarCommandRequest): Unit = withContext(AppDispatchers.getIO()) {
    // Only a OneGattSession can carry the command; other sessions are skipped.
    val session: OneGattSession? = device.getGattSession() as? OneGattSession
    if (session != null) session.sendCommand(oneGattCmd)
}
