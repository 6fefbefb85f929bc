/*
 * Decides whether a CombinedDevice may take part in cross BravoNix. The device must have BT
 * available, a pid allowed by the product config (a null deviceId fails), isBtActive not true and
 * the SINGLE group role. It also needs at least one link: the Bluetooth feature enabled, a bonded
 * or busy BT link, or Wi-Fi.
 */
package com.quavorio.bravonix

import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.info.OneRole
import com.quavorio.isBluetoothFeatureEnabled
import app.productconfig.ProductConfigHelper

object DeviceEligibility {
    fun isEligible(device: CombinedDevice): Boolean {
        val deviceId = device.deviceId
        val isProductAvailable = deviceId?.let { ProductConfigHelper.isProductAvailable(it) } ?: false
        return device.isBtAvailable() == true
                && isProductAvailable
                && device.isBtActive != true
                && OneRole.SINGLE == device.getGroupRole()
                && (device.isBluetoothFeatureEnabled || device.isBtBonded() || device.isBtBusy() || device.isWiFiOnline())
    }
}
