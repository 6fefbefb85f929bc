/*
 * Turns a parsed Bluetooth LE scan into device objects in two stages. buildDevice looks up the
 * product category from the parsed pid, picks a concrete AbstractBTDeviceInfo subclass from it,
 * and fills it from the parse result. It substitutes empty defaults for missing parts, then sets
 * the group id, protocol flags and serial number. wrapDevice, an extension on any BaseBTDevice,
 * picks a wrapper from the device's runtime type and a category it looks up again from productId.
 * Both depend on ProductConfigHelper mapping a pid to a platform folder and on
 * ProductCategory.findByCategory mapping that folder to a category.
 */
package com.quavorio.discover

import app.productconfig.ProductConfigHelper
import app.battery.BatteryInfo2
import battery.DeviceCapabilities
import battery.DeviceParseResult
import battery.PartyMethodInfo
import ble.advert.parser.ScanParseResult
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.discover.bean.CalvoLinV5Device
import com.quavorio.discover.bean.PartyLightDevice
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.CamV5BTDevice
import com.quavorio.discover.bean.bt.DefaultV5BTDevice
import com.quavorio.discover.bean.bt.HomeBTV5BTDevice
import com.quavorio.discover.bean.bt.LuxuryV5BTDevice
import com.quavorio.discover.bean.bt.PartyBandV5BTDevice
import com.quavorio.discover.bean.bt.CalvoLinV5BTDevice
import com.quavorio.discover.bean.bt.PartyLightBTDevice
import com.quavorio.discover.bean.bt.PortableV5BTDevice
import com.quavorio.discover.bean.bt.V2BTDevice
import com.quavorio.discover.bean.bt.V3BTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.info.EnumDeviceProtocol
import com.quavorio.discover.util.Tools
import com.quavorio.v5protocol.discover.DeviceMiscInfo
import com.quavorio.v5protocol.discover.PartyInfo
import com.ralteto.one.configuration.model.ProductCategory
import devices.BtV2Device
import devices.BtV2DeviceAlt
import devices.BtV4Device
import devices.BtV4DeviceValid
import devices.BtV4OfflineDevice
import devices.BtV5Device
import devices.BtWifiDevice
import devices.BtWifiDeviceAlt
import devices.WirelessMicDevice

object BtDeviceFactory {
    /**
     * This is a member extension of an object, so callers need BtDeviceFactory as a receiver in
     * scope, for example inside with(BtDeviceFactory). The result is null only when the receiver
     * matches none of the checked types.
     */
    fun BaseBTDevice<*, *>.wrapDevice(): BaseDevice<*, *, *, *, *, *>? {
        // The category comes from the device's own productId, not from anything stored on the
        // device. A wrapper therefore follows the same pid-to-folder mapping that buildDevice
        // used.
        val category = ProductCategory.findByCategory(ProductConfigHelper.getPlatformFolder(productId))
        // Kotlin `when` takes the first matching branch. If these types share a hierarchy, keep
        // the narrower ones above AbstractBTDeviceInfo.
        return when(this) {
            is V2BTDevice -> {
                // Only the Portable category gets the alternate V2 wrapper. Any other lookup
                // result, including one that matches no category, falls through to BtV2Device.
                if(category == ProductCategory.Portable) {
                    BtV2DeviceAlt(this)
                }else{
                    BtV2Device(this)
                }
            }
            is V3BTDevice -> {
                // Only the OnePlatform category gets the alternate V3 wrapper. Every other result
                // gets BtWifiDevice.
                if(category == ProductCategory.OnePlatform) {
                    BtWifiDeviceAlt(this)
                } else {
                    BtWifiDevice(this)
                }
            }
            is V4BTDevice -> {
                // Any category other than CalvoLin, HomeBt or Accessary, including an unknown one,
                // gets the offline wrapper.
                when(category) {
                    ProductCategory.CalvoLin -> {
                        WirelessMicDevice(this)
                    }
                    ProductCategory.HomeBt -> {
                        BtV4DeviceValid(this)
                    }
                    ProductCategory.Accessary -> {
                        BtV4Device(this)
                    }
                    else ->{
                        BtV4OfflineDevice(this)
                    }
                }
            }
            is PartyLightBTDevice -> {
                PartyLightDevice(this)
            }
            is AbstractBTDeviceInfo -> {
                // The order of these checks decides overlaps. BandBox wins first, then Portable by
                // category or by pid. So a CalvoLin-category product whose pid passes
                // Tools.isPortablePid becomes PortableV5Device.
                if(category == ProductCategory.BandBox) {
                    // Every wrapper in this branch receives null as its second argument.
                    PartyBandDevice(this, null)
                }else if(category == ProductCategory.Portable || Tools.isPortablePid(productId)) {
                    // The pid check works regardless of category. For example, a HomeBt product
                    // whose pid passes Tools.isPortablePid still becomes PortableV5Device, never
                    // HomeV5DeviceInfo.
                    PortableV5Device(this, null)
                } else if(category == ProductCategory.HomeBt) {
                    HomeV5DeviceInfo(this, null)
                } else if(category == ProductCategory.Luxury) {
                    LuxuryV5DeviceInfo(this, null)
                } else if(category == ProductCategory.Cam) {
                    CamV5DeviceInfo(this, null)
                } else if(category == ProductCategory.CalvoLin) {
                    CalvoLinV5Device(this, null)
                } else {
                    // This is the fallback for any category not tested above, such as OnePlatform
                    // or Accessary, and for a lookup that found none.
                    BtV5Device(this, null)
                }
            }
            else-> null
        }
    }

    /**
     * Throws NullPointerException through the !! operators in these cases: parseRet.pid is null,
     * parseRet.mid is null, scanResult is null, or scanResult has no device address. Only the
     * category decides the class; every branch passes the same arguments in the same order.
     */
    fun buildDevice(result: ScanParseResult, parseRet: DeviceParseResult): AbstractBTDeviceInfo {
        val category = ProductCategory.findByCategory(ProductConfigHelper.getPlatformFolder(parseRet.pid))
        // The five optional parts are replaced by freshly constructed defaults when absent, so no
        // device constructor receives null for them.
        val batteryInfo =parseRet.batteryInfo ?: BatteryInfo2()
        val methodInfo = parseRet.partyMethodInfo ?: PartyMethodInfo()
        val partyInfo = parseRet.partyInfo ?: PartyInfo()
        val miscInfo = parseRet.miscInfo ?: DeviceMiscInfo()
        val capabilities = parseRet.capabilities ?: DeviceCapabilities()
        // Each branch uses the same argument list. The first argument defaults to an empty string,
        // the name falls back from displayName to fallbackName to an empty string, the scan-record
        // name defaults to an empty string, and vendorId is fixed. A new category needs a matching
        // branch with this identical list.
        val device = when (category) {
            ProductCategory.HomeBt ->
                HomeBTV5BTDevice(
                    parseRet.uuid ?: "",
                    (parseRet.displayName ?: parseRet.fallbackName ?: ""),
                    batteryInfo,
                    methodInfo,
                    partyInfo,
                    miscInfo,
                    capabilities,
                    parseRet.pid!!,
                    parseRet.mid!!,
                    vendorId = "0ECB",
                    result.scanResult?.scanRecord?.deviceName ?: "",
                    result.scanResult?.device?.address!!,
                    parseRet.extraInfo,
                    parseRet.extraData,
                )

            ProductCategory.Luxury ->
                LuxuryV5BTDevice(
                    parseRet.uuid ?: "",
                    (parseRet.displayName ?: parseRet.fallbackName ?: ""),
                    batteryInfo,
                    methodInfo,
                    partyInfo,
                    miscInfo,
                    capabilities,
                    parseRet.pid!!,
                    parseRet.mid!!,
                    vendorId = "0ECB",
                    result.scanResult?.scanRecord?.deviceName ?: "",
                    result.scanResult?.device?.address!!,
                    parseRet.extraInfo,
                    parseRet.extraData,
                )

            ProductCategory.Cam ->
                CamV5BTDevice(
                    parseRet.uuid ?: "",
                    (parseRet.displayName ?: parseRet.fallbackName ?: ""),
                    batteryInfo,
                    methodInfo,
                    partyInfo,
                    miscInfo,
                    capabilities,
                    parseRet.pid!!,
                    parseRet.mid!!,
                    vendorId = "0ECB",
                    result.scanResult?.scanRecord?.deviceName ?: "",
                    result.scanResult?.device?.address!!,
                    parseRet.extraInfo,
                    parseRet.extraData,
                )

            ProductCategory.BandBox ->
                PartyBandV5BTDevice(
                    parseRet.uuid ?: "",
                    (parseRet.displayName ?: parseRet.fallbackName ?: ""),
                    batteryInfo,
                    methodInfo,
                    partyInfo,
                    miscInfo,
                    capabilities,
                    parseRet.pid!!,
                    parseRet.mid!!,
                    vendorId = "0ECB",
                    result.scanResult?.scanRecord?.deviceName ?: "",
                    result.scanResult?.device?.address!!,
                    parseRet.extraInfo,
                    parseRet.extraData,
                )

            ProductCategory.CalvoLin ->
                CalvoLinV5BTDevice(
                    parseRet.uuid ?: "",
                    (parseRet.displayName ?: parseRet.fallbackName ?: ""),
                    batteryInfo,
                    methodInfo,
                    partyInfo,
                    miscInfo,
                    capabilities,
                    parseRet.pid!!,
                    parseRet.mid!!,
                    vendorId = "0ECB",
                    result.scanResult?.scanRecord?.deviceName ?: "",
                    result.scanResult?.device?.address!!,
                    parseRet.extraInfo,
                    parseRet.extraData,
                )

            ProductCategory.Portable ->
                PortableV5BTDevice(
                    parseRet.uuid ?: "",
                    (parseRet.displayName ?: parseRet.fallbackName ?: ""),
                    batteryInfo,
                    methodInfo,
                    partyInfo,
                    miscInfo,
                    capabilities,
                    parseRet.pid!!,
                    parseRet.mid!!,
                    vendorId = "0ECB",
                    result.scanResult?.scanRecord?.deviceName ?: "",
                    result.scanResult?.device?.address!!,
                    parseRet.extraInfo,
                    parseRet.extraData,
                ).apply {
                    // Only Portable devices built here are flagged as the main device. The other
                    // branches leave mainDevice as their class sets it.
                    mainDevice = true
                }

            else ->
                DefaultV5BTDevice(
                    parseRet.uuid ?: "",
                    (parseRet.displayName ?: parseRet.fallbackName ?: ""),
                    batteryInfo,
                    methodInfo,
                    partyInfo,
                    miscInfo,
                    capabilities,
                    parseRet.pid!!,
                    parseRet.mid!!,
                    vendorId = "0ECB",
                    result.scanResult?.scanRecord?.deviceName ?: "",
                    result.scanResult?.device?.address!!,
                    parseRet.extraInfo,
                    parseRet.extraData,
                )
        }

        // The safe call passes a null groupId through as null rather than as the text "null".
        device.setGroupIdentifier(parseRet.groupId?.toString())
        // Protocol flags form a bitmask. The BLE bit is always set, and the GATT BR/EDR bit is
        // OR-ed in when ProductConfigHelper reports BR/EDR support for the pid. The result is then
        // either BLE alone or BLE | GATT_BR_EDR.
        var protocolFlag = EnumDeviceProtocol.PROTOCOL_BLE.value
        if (ProductConfigHelper.supportsBrEdr(parseRet.pid)) protocolFlag = protocolFlag or EnumDeviceProtocol.PROTOCOL_GATT_BR_EDR.value
        device.setProtocolFlags(protocolFlag)
        // The serial number is copied from parseRet without any check, so a missing value stays
        // missing.
        device.setSerialNumber(parseRet.serialNumber)
        return device
    }
}
