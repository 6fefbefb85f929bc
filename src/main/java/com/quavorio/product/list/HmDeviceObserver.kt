/*
 * Turns discovery callbacks into MyProductsViewModel state. Found device lists go to
 * deviceListFlow, added devices are filtered into devices and emitted on devicesFlow, and an
 * updated device is taken out of devices before an OnDeviceOffline handler runs. Bluetooth error
 * code 2 and the camera and luxury offline entry points launch their handlers on the main
 * dispatcher in viewModelScope, while the connected and disconnected callbacks only log.
 */
package com.quavorio.product.list

import androidx.lifecycle.viewModelScope
import app.productconfig.ProductConfigHelper
import app.thread.AppDispatchers
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.log.DebugLog
import kotlinx.coroutines.launch

class HmDeviceObserver(private val viewModel: MyProductsViewModel): DiscoverListener {

    override fun onDevicesFound(devices: List<BaseDevice<*, *, *, *, *, *>>) {
        DebugLog.debug("MyProductsViewModel", "onDevicesUpdate() >>> online devices[${devices.size}]")
        // This is the flow that collectDevicesWhileResumed samples once per second while the owner
        // is resumed.
        viewModel.deviceListFlow.tryEmit(devices)
    }

    override fun onError(errorCode: Int) {
        DebugLog.debug("MyProductsViewModel", "onBluetoothServiceFailed() >>> errorCode: $errorCode")
        // Only error code 2 starts the Bluetooth failure handler; every other code is just logged.
        if (errorCode == 2) {
            // Runs in viewModelScope on the main dispatcher, so the handler is cancelled if the
            // view model is cleared first.
            viewModel.viewModelScope.launch(AppDispatchers.mainDispatcher) {
                OnBluetoothServiceFailed(viewModel).run()
            }
        }
    }

    /**
     * Logs uuid, pid and bonded state for each connected device; the view model is not touched.
     */
    override fun onConnectedDevices(connectedDevices: List<BaseDevice<*, *, *, *, *, *>>) {
        DebugLog.debug("MyProductsViewModel", "onDeviceSppConnect() >>> [${connectedDevices.joinToString {
            "UUID[${it.uuid}]pid[${it.deviceId}]gatt[${it.isBtBonded()}]"
        }}]")
    }

    override fun onDisconnectedDevices(disconnectedDevices: List<BaseDevice<*, *, *, *, *, *>>) {
        DebugLog.debug("MyProductsViewModel", "onDeviceSppDisconnect() >>> [${disconnectedDevices.joinToString {
            "UUID[${it.uuid}]pid[${it.deviceId}]gatt[${it.isBtBonded()}]"
        }}]")
    }

    override fun onDeviceAdded(device: BaseDevice<*, *, *, *, *, *>) {
        DebugLog.debug("MyProductsViewModel", "onDeviceOnlineOrUpdate() >>> ${device}")
        // A device joins devices only if it has a pid and a non-blank speakerName2, its product
        // is supported, and its pid is not in viewModel.pids.
        device.deviceId?.let { pid ->
            device.getDeviceName()?.takeIf { !it.isNullOrBlank()}?.let {
                if (ProductConfigHelper.isProductSupported(pid) && !viewModel.getPids().contains(device.deviceId)) {
                    // Matches on deviceId as well as on equality, so a second instance with the
                    // same pid is not added.
                    val alreadyExists = viewModel.devices.any { it.deviceId == device.deviceId } || viewModel.devices.contains(device)
                    if (!alreadyExists) {
                        viewModel.devices.addIfAbsent(device)
                    }
                }
            }
        }
        // Emitted for every added device, including ones the filter above kept out of devices.
        viewModel.devicesFlow.tryEmit(device)
    }

    /**
     * Only logs; devices and the flows are left unchanged.
     */
    override fun onDeviceRemoved(device: BaseDevice<*, *, *, *, *, *>) {
        DebugLog.debug("MyProductsViewModel", "onDeviceFactoryReset() >>> ${device.uuid}")
    }

    override fun onDeviceUpdated(device: BaseDevice<*, *, *, *, *, *>) {
        DebugLog.debug("MyProductsViewModel", "statusChanged UUID[${device.uuid}] onDeviceOffline")
        // Removed synchronously, before the launched handler runs, so the handler never sees this
        // device still in devices.
        viewModel.devices.remove(device)
        viewModel.viewModelScope.launch(AppDispatchers.mainDispatcher) {
            OnDeviceOffline(viewModel, device, this@HmDeviceObserver).run()
        }
    }

    override fun onConnectedDevicesChanged(list: List<BaseDevice<*, *, *, *, *, *>>) {
        // Delegates to the DiscoverListener default with no added behaviour.
        super.onConnectedDevicesChanged(list)
    }

    override fun onDisconnectedDevicesChanged(list: List<BaseDevice<*, *, *, *, *, *>>) {
        super.onDisconnectedDevicesChanged(list)
    }

    /**
     * Camera offline entry point; unlike onDeviceUpdated, it does not remove the device from
     * devices before the handler runs.
     */
    fun onCamV5DeviceOffline(device: CamV5DeviceInfo) {
        viewModel.viewModelScope.launch(AppDispatchers.mainDispatcher) {
            OnCamV5DeviceOffline(viewModel, device).run()
        }
    }

    /**
     * Luxury offline entry point, launching its handler the same way on the main dispatcher in
     * viewModelScope.
     */
    fun onLuxuryV5DeviceOffline(device: LuxuryV5DeviceInfo) {
        viewModel.viewModelScope.launch(AppDispatchers.mainDispatcher) {
            OnLuxuryV5DeviceOffline(viewModel, device).run()
        }
    }
}
