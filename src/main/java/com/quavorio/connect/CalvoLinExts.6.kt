package com.quavorio.connect

import android.content.Context
import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.DeviceScanManager
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.EnumScanPerformance
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.util.Tools
import com.quavorio.v5protocol.discover.DeviceMiscInfo
import frame.BleCommand
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeout

/**
 * 等待BLE设备上线；如果超时或出错，返回null，否则返回BLE设备对象
 */
suspend fun syncWaitBleOnline(uuid: String, context: Context, timeoutMills: Long): CalvoLinDevice? {
    val completer = CompletableDeferred<CalvoLinDevice?>()
    // 先注册监听，再开始扫描
    val listener = object : DiscoverListener {
        override fun onDeviceAdded(device: BaseDevice<*, *, *, *, *, *>) {
            if (device.uuid == uuid && device is CalvoLinDevice) {
                // Unregister before completing so later scan results don't reach this listener; a
                // second complete() on the deferred is ignored anyway.
                DeviceScanManager.removeListener(this)
                completer.complete(device)
            }
        }

        override fun onError(errorCode: Int) {
            DeviceScanManager.removeListener(this)
            completer.complete(null)
        }
    }
    DeviceScanManager.addListener(listener)
    DeviceScanManager.startScan(context, EnumScanPerformance.HIGH)

    return try {
        // On timeout, withTimeout throws TimeoutCancellationException, which the catch below turns
        // into null.
        withTimeout(timeoutMills) {
            completer.await()
        }
    } catch (e: Exception) {
        // The callbacks unregister only after a match or an error, so the listener is still
        // registered here and must be removed.
        DeviceScanManager.removeListener(listener)
        null
    }
}

/**
 * 设置重低音（带超时）
 */
suspend fun CalvoLinDevice.syncSetBassBoostWithTimeout(
    protocol: Int,
    bassBoost: DeviceMiscInfo.BassBoost
): Boolean = Tools.repeatWithTimeout(
    0,
    6000L
) {
    // A null result from repeatWithTimeout becomes false.
    syncSetBassBoost(this, protocol, bassBoost)
} ?: false

/**
 * 是否存在额外信息100（仅命令ID为18时）
 */
private fun BleCommand.hasExtraInfo100(): Boolean {
    // Only the low byte of commandID is compared, so 18 matches, and 274 (0x112) would also match.
    if (18.toByte() != (this.commandID as Number).toByte()) return false
    return (this as? GeneralGattCommand)?.getExtraInfo("100") != null
}

/**
 * 工厂重置
 */
suspend fun CalvoLinDevice.syncFactoryResetWithTimeout(
    logTag: String,
    protocol: Int
): Boolean = Tools.repeatWithTimeout(
    0,
    6000L
) { syncFactoryReset(this, logTag, protocol) } ?: false

/**
 * 获取点灯类型，并等待种值
 */
suspend fun CalvoLinDevice.syncGetLightInfoWithTimeout(
    logTag: String,
    protocol: Int
): Boolean = Tools.repeatWithTimeout(
    0,
    6000L
) { awaitSwitchState(this, logTag, protocol) } ?: false
