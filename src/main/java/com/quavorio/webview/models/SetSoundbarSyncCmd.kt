package com.quavorio.webview.models

import app.thread.AppDispatchers
import com.quavorio.connect.OneGattSession
import com.quavorio.discover.bean.CombinedDevice
import kotlinx.coroutines.withContext

// Sends the command only when the device currently has a One GATT session.
internal suspend fun setSoundbarSyncCmd(
    device: CombinedDevice,
    oneGattCmd: SoundbarFeatureCommand,
) {
    // Sends on AppDispatchers.singleDispatcher; without a One GATT session the command is dropped
    // silently.
    withContext(AppDispatchers.singleDispatcher) {
        (device.getGattSession() as? OneGattSession)
            ?.sendCommand(oneGattCmd)
    }
}
