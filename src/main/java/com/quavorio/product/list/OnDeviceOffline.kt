/*
 * Processes one device going offline for the product list. It removes the device from the
 * displayed list and from the pending BLE connect queue, then hands it to a type-specific offline
 * handler. Most types go to a method on the view model, while LuxuryV5DeviceInfo and
 * CamV5DeviceInfo go to the HmDeviceObserver. The when branches are tried in order and only the
 * first match runs, so a device of none of the listed types gets only the two removals.
 */
package com.quavorio.product.list

import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.CalvoLinV5Device
import com.quavorio.discover.bean.PartyLightDevice
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.log.DebugLog
import com.quavorio.removeSameDevice

class OnDeviceOffline(
    private val model: MyProductsViewModel,
    private val device: BaseDevice<*, *, *, *, *, *>,
    private val observer: HmDeviceObserver,
) {

    suspend fun run() {
        // 从列表中移除
        model.devicesLiveData.removeSameDevice(device)

        // remove returns true only if the device was still queued, so the log line appears only
        // for devices that were waiting to connect.
        if (model.pendingDevices.remove(device)) {
            DebugLog.debug(
                "MyProductsViewModel",
                "onDeviceOffline() >>> pop device[${device.uuid}] pid[${device.deviceId}] from BLE connect queue"
            )
        }

        when (device) {
            is CombinedDevice -> {
                model.onOneDeviceOffline(device)
            }

            is CalvoLinDevice -> {
                model.onCalvoLinDeviceOffline(device)
            }

            is V2DeviceProxy -> {
                model.onPortableDeviceOffline(device)
            }

            is PartyLightDevice -> {
                model.onPartyLightDeviceOffline(device)
            }

            is PartyBandDevice, is CalvoLinV5Device -> {
                // Both types share one handler and are cast to a V5 session over
                // AbstractBTDeviceInfo; the generic argument of that cast is not checked at
                // runtime.
                model.onV5DeviceOffline(device as V5DeviceSession<AbstractBTDeviceInfo>)
            }

            is PortableV5Device -> {
                model.onPortableV5DeviceOffline(device)
            }

            is HomeV5DeviceInfo -> {
                model.onHomeBTV5DeviceOffline(device)
            }

            is LuxuryV5DeviceInfo -> observer.onLuxuryV5DeviceOffline(device)

            is CamV5DeviceInfo -> observer.onCamV5DeviceOffline(device)
        }
    }
}
