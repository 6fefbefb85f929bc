/*
 * Routes a PortableV5 event to one of three actions checked in order: an insecure GATT sync when
 * online with the feature enabled and no V3 link, a BR/EDR connect when online but unavailable,
 * otherwise handleDeviceFound.
 */
package com.quavorio.product.list

import com.quavorio.connect.connectBrEdr
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.isBluetoothFeatureEnabled
import com.quavorio.log.DebugLog2
import com.galsaza.app.ZentaliaApplication

/**
 * on [PortableV5Device] online/update
 */
internal suspend fun MyProductsViewModel.onPortableV5DeviceOnlineOrUpdate(device: PortableV5Device) {
    DebugLog2.debug(tag = "MyProductsViewModel") {
        "onPortableV5DeviceOnlineOrUpdate() >>> device[${device.uuid}] isBTConnected[${device.isBtOnline()}] isBrEdrConnectable[${device.isBtUnavailable()}] isGattConnected[${device.isBtBonded()}]"
    }

    if (device.isBtOnline() && device.isBluetoothFeatureEnabled && !device.isV3BtConnected()) {
        syncInsecureGattConnectWithTimeout2(device = device)
    } else if (device.isBtOnline() && device.isBtUnavailable()) {
        device.connectBrEdr(ZentaliaApplication.instance)
    } else {
        // Only this branch hands the device to handleDeviceFound directly.
        handleDeviceFound(device = device)
    }
}
