package com.quavorio.multichannel

import androidx.fragment.app.FragmentActivity
import com.quavorio.command.one.bean.DeviceInfo
import com.quavorio.connect.syncGetDeviceInfoWithTimeout
import com.quavorio.connect.syncInsecureGattConnectWithTimeout
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.log.DebugLog
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import app.thread.AppDispatchers

private suspend fun MultichannelViewModel.connectAndGetDeviceInfo(
    device: CombinedDevice,
    activity: FragmentActivity
): DeviceInfo? = coroutineScope {
    var deviceInfo: DeviceInfo?
    if (device == findGroupOwner() && device.isBtBonded()) {
        deviceInfo = device.syncGetDeviceInfoWithTimeout("MultichannelViewModel")
    } else if (device.syncInsecureGattConnectWithTimeout(activity.applicationContext)) {
        deviceInfo = device.syncGetDeviceInfoWithTimeout("MultichannelViewModel")
    } else {
        DebugLog.warn("MultichannelViewModel", "connectAndGetDeviceInfo>>> fail to connect Gatt")
        if (device.getBtDevice()?.getDisconnectReason() == 5) {
            // coroutineScope waits for this launch before returning the info.
            launch(AppDispatchers.mainDispatcher) {
                showUnpairDialog(activity, device)
            }
        }
        // Info is still requested after a failed connect, so a failed connect alone does not yield
        // null.
        deviceInfo = device.syncGetDeviceInfoWithTimeout("MultichannelViewModel")
    }
    deviceInfo
}
