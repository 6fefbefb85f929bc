package com.quavorio.discover.bean

import app.productconfig.ProductConfigHelper

/**
 * The getters that CombinedDevice hands on. The player values are the ones V3BTDevice.onMetaData
 * keeps on the BT device (artist in displayName, duration in lastSeenTime, position in
 * lastConnectedTime); the rest come from the device info reply, the BT advertisement and the
 * product configuration.
 */
internal object OneDeviceHelper {

    /** The artist of the playing track. */
    fun getDisplayName(device: CombinedDevice): String? = device.getBtDevice()?.getDisplayName()

    fun isBravonixSupported(device: CombinedDevice): Boolean = device.getBtDevice()?.isBravoNixSupported() == true

    fun getModelName(device: CombinedDevice): String? =
        device.getDeviceId()?.let { ProductConfigHelper.getModelConfig(it) }?.defaultFullName

    fun getProductName(device: CombinedDevice): String? = device.getDeviceInfoResponse()?.deviceInfo?.name

    fun getBrandName(device: CombinedDevice): String? = device.getBtDevice()?.getVendorId()

    fun getBleName(device: CombinedDevice): String? = device.getBtDevice()?.getDeviceName()

    /** The product type's ordinal in the product configuration; -1 while the pid has none. */
    fun getDeviceType(device: CombinedDevice): Int =
        device.getDeviceId()?.let { ProductConfigHelper.getModelConfig(it) }?.productType?.ordinal ?: -1

    fun getRegionCode(device: CombinedDevice): String? = device.getDeviceInfoResponse()?.deviceInfo?.countryCode

    /** The position of the playing track, in ms. */
    fun getCreationTime(device: CombinedDevice): Long? = device.getBtDevice()?.getLastConnectedTime()

    /** The duration of the playing track, in ms. */
    fun getPollingTimestamp(device: CombinedDevice): Long? = device.getBtDevice()?.getLastSeenTime()
}
