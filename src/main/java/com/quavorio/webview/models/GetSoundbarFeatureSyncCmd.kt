package com.quavorio.webview.models

import app.thread.AppDispatchers
import com.quavorio.connect.OneGattSession
import com.quavorio.discover.bean.CombinedDevice
import kotlinx.coroutines.withContext

// Sends the command only when the device currently has a One GATT session.
internal suspend fun getSoundbarFeatureSyncCmd(
    device: CombinedDevice,
    oneGattCmd: SoundbarFeatureCommand
) {
    // Switches to AppDispatchers.singleDispatcher; a missing or non-One session drops the command
    // without any error.
    withContext(AppDispatchers.singleDispatcher) {
        (device.getGattSession() as? OneGattSession)
            ?.sendCommand(oneGattCmd)
    }
}
