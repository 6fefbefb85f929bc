/*
 * Runs a secure BLE GATT connection for a device picked in the products fragment and routes the
 * connection callbacks to local handlers. Only combined devices and V5 sessions are connected, and
 * both get the same four callbacks. Pairing shows the pairing dialog on the UI thread. Disconnect,
 * pair failure and connect each cancel the caller's scope, dismiss the dialog and remove the
 * device from the devices live data. Only a successful connect opens the device index page.
 */
package com.quavorio.product.list

import res.StringIds
import app.calvolin.ui.BaseProductUIBean
import com.quavorio.ToastUtils2
import com.quavorio.removeSameDevice
import com.quavorio.product.list.MyProductsFragment.Companion.TAG
import com.quavorio.connect.secureBleGattConnect
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.log.DebugLog
import com.quavorio.oobe.SecureBlePairingDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * 处理 Secure Gatt 设备连接。
 *
 * 处理出错时会记录日志、取消流程并更新设备状态通知。
 * 连接完成后会更新设备连接状态并触发连接后续流程。
 */
internal suspend fun MyProductsFragment.handleSecureGattConnect(
    scope: CoroutineScope,
    device: BaseDevice<*, *, *, *, *, *>,
    dialog: SecureBlePairingDialog,
    productUIBean: BaseProductUIBean<*>
) {
    // Failure, auth failure and success all cancel the scope, close the dialog and take the
    // device off the connecting list.
    fun onFail() {
        DebugLog.warn(TAG, "handleSecureGattConnect() >>> fail to connect gatt")
        // This cancels every coroutine in the caller's scope, so the scope should belong to this
        // connection attempt alone.
        scope.cancel()
        dialog.dismiss()
        devicesLiveData.removeSameDevice(device)
        // The toast shows only while the fragment is resumed, so a failure that arrives in the
        // background leaves only the log line.
        if (isResumed) {
            ToastUtils2.showPlain(textRes = StringIds.connectFailed, duration = 1)
        }
    }
    // These are the same steps as onFail with a different log line, so the user sees the same
    // toast for a drop and for a pairing failure.
    fun onAuthFailed() {
        DebugLog.warn(TAG, "handleSecureGattConnect() >>> auth PAIRED_FAILED")
        scope.cancel()
        dialog.dismiss()
        devicesLiveData.removeSameDevice(device)
        if (isResumed) {
            ToastUtils2.showPlain(textRes = StringIds.connectFailed, duration = 1)
        }
    }
    fun onConnected() {
        DebugLog.info(TAG, "handleSecureGattConnect() >>> PAIRED or CONNECTED")
        scope.cancel()
        dialog.dismiss()
        devicesLiveData.removeSameDevice(device)
        // The UI bean's list-visibility flag is passed on to the index page.
        openDeviceIndexPage(device, productUIBean.isShownInList())
    }
    fun onPairing() {
        DebugLog.warn(TAG, "handleSecureGattConnect() >>> auth PAIRING")
        // Callbacks may arrive off the main thread, so the dialog is shown through runOnUiThread.
        // If the fragment has no activity, nothing is shown.
        activity?.runOnUiThread {
            dialog.show()
        }
    }
    when (device) {
        is CombinedDevice -> {
            // The final null is passed by position as the seventh argument. Kotlin allows this
            // only because each named argument above sits in its own position.
            device.secureBleGattConnect(
                context = requireContext(),
                logTag = TAG,
                onPairing = { onPairing() },
                onDisconnected = { onFail() },
                onPairFailed = { onAuthFailed() },
                onConnected = { onConnected() },
                null,
            )
        }
        is V5DeviceSession<*> -> {
            device.secureBleGattConnect(
                context = requireContext(),
                logTag = TAG,
                onPairing = { onPairing() },
                onDisconnected = { onFail() },
                onPairFailed = { onAuthFailed() },
                onConnected = { onConnected() },
                null,
            )
        }
        else -> {
            // Other device types get no GATT attempt; the device only leaves the connecting list.
            DebugLog.warn(TAG, "handleSecureGattConnect() >>> unsupported secure BLE device type")
            devicesLiveData.removeSameDevice(device)
        }
    }
}
