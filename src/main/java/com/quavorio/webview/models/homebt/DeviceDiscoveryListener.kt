package com.quavorio.webview.models.homebt

import com.quavorio.webview.models.selectedDevice
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.HomeV5DeviceInfo

/**
 * DeviceDiscoveryListener.kt
 *
 * 设备发现监听器，用于监听设备添加事件。
 * 当发现新设备 MAC 地址变化时，更新 MajorDeviceListener 并重新注册。
 *
 * @param viewModel HomeBTV5HybridViewModel 实例。
 */
class DeviceDiscoveryListener(private val viewModel: HomeBTV5HybridViewModel) : DiscoverListener {

    /**
     * 当设备被添加时触发。
     * 检查新设备与当前设备的 UUID 是否匹配但 MAC 地址不同，
     * 如果是则更新 MajorDeviceListener 并重新注册。
     *
     * @param deviceInfo 新添加的设备信息。
     */
    override fun onDeviceAdded(deviceInfo: BaseDevice<*, *, *, *, *, *>) {
        super.onDeviceAdded(deviceInfo)
        val currentDevice = viewModel.selectedDevice
        if (deviceInfo is HomeV5DeviceInfo) {
            // 只有当 UUID 匹配但 MAC 地址不同时才处理
            if (currentDevice.uuid == deviceInfo.uuid && currentDevice.btAddress != deviceInfo.btAddress) {
                // Two null uuids pass the equality check above, so this return keeps null out of
                // the callbacks keys.
                val uuid = currentDevice.uuid ?: return

                // 移除旧的 listener
                val oldCallback = viewModel.callbacks.remove(uuid)
                if (oldCallback != null) {
                    // currentDevice was read before setDevice, so the old listener is removed from
                    // the old session.
                    currentDevice.removeListener(oldCallback.listener)
                }

                // 更新当前设备
                viewModel.setDevice(deviceInfo)

                // 创建新的 listener
                val newListener = viewModel.MajorDeviceListener(deviceInfo)
                // The entry is replaced before addListener, so callbacks holds the new session
                // under the same uuid.
                viewModel.callbacks[uuid] = HomeBTV5HybridViewModel.DeviceSession(deviceInfo, newListener)
                deviceInfo.addListener(newListener)
            }
        }
    }
}
