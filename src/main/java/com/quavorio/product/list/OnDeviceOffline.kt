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
import com.quavorio.log.DebugLog
import com.quavorio.removeDevice

class OnDeviceOffline(
    private val model: MyProductsViewModel,
    private val device: BaseDevice<*, *, *, *, *, *>,
    private val observer: HmDeviceObserver,
) {

    suspend fun run() {
        // 从列表中移除
        model.devicesLiveData.removeDevice(device)

        // Logs only when the device was still waiting in the BLE connect queue.
        if (model.pendingDevices.remove(device)) {
            DebugLog.debug(
                "MyProductsViewModel",
                "onDeviceOffline() >>> pop device[${device.uuid}] pid[${device.deviceID}] from BLE connect queue"
            )
        }

        // The first matching branch wins, so a device matching several types gets only that
        // dispatch; types not listed get none.
        when (device) {
            is CombinedDevice -> {
                model.dispatchOneDeviceOnline(device)
            }

            is CalvoLinDevice -> {
                model.dispatchCalvoLinOffline(device)
            }

            is V2DeviceProxy -> {
                model.dispatchPortableOffline(device)
            }

            is PartyLightDevice -> {
                model.dispatchPartyLightOffline(device)
            }

            is PartyBandDevice, is CalvoLinV5Device -> {
                // A two-type branch gets no smart cast; the cast throws ClassCastException if the
                // device is not a V5DeviceSession.
                model.dispatchDeviceUpdated(device as V5DeviceSession)
            }

            is PortableV5Device -> {
                model.dispatchPortableDeviceOnline(device)
            }

            is HomeV5DeviceInfo -> {
                model.dispatchHomeBTV5Offline(device)
            }

            is LuxuryV5DeviceInfo -> observer.onLuxuryV5DeviceOffline(device)

            is CamV5DeviceInfo -> observer.onCamV5DeviceOffline(device)
        }
    }
}
