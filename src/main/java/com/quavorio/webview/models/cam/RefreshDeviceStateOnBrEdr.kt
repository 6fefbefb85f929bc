/*
 * On classic Bluetooth disconnect, delegates entirely to handleDeviceDisconnection.
 */
package com.quavorio.webview.models.cam

/**
 * 经典蓝牙断开 → 停止情绪音并清除其状态。
 */
internal suspend fun CamV5HybridViewModel.notifyBrEdrDisconnected() {
    handleDeviceDisconnection()
}
