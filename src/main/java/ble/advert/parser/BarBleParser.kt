/*
 * Recognises soundbar advertisements by device name and builds device objects for them. parseScan
 * accepts a scan only if the CRC check on the raw scan record passes and the advertised name
 * contains one of the three model names. createDevice looks the name up again to pick the model
 * number, then returns a device flagged as BLE. Reading the name is a permission-checked Bluetooth
 * call, which the lint suppressions cover.
 */
package ble.advert.parser

import android.annotation.SuppressLint
import android.bluetooth.le.ScanResult
import com.quavorio.discover.bean.bt.BarBTDevice
import com.quavorio.discover.info.DefaultRole
import com.quavorio.discover.info.EnumDeviceProtocol
import com.quavorio.discover.info.InternalVendorID

/**
 * Bar 设备广播解析
 */
object BarBleParser : BaseBleParser<DefaultRole, DefaultRole>() {

    /**
     * 获取 vendorId
     */
    private val vendorId = InternalVendorID.BAR.vendorID

    /**
     * Bar的名称和编号
     */
    private val barModels = mapOf(
        "JBL Bar 5.0" to "8850",
        "JBL Bar 5.1" to "8851",
        "JBL Bar 9.1" to "8891"
    )

    @SuppressLint("MissingPermission")
    override fun parseScan(scanResult: ScanResult?): ScanParseResult {
        // 1. 校验 CRC
        val advertData = scanResult?.scanRecord?.bytes
        // With no delegate set, the base class answers true, so this check rejects a scan only
        // when a delegate says so.
        if (!isCrcSupported(advertData)) return scanResult.newUnparsedResult()

        // 2. 校验设备名称
        val deviceName = scanResult?.device?.name
        if (deviceName.isNullOrBlank()) return scanResult.newUnparsedResult()
        // Matching is by substring, so a name such as "JBL Bar 5.1 Deep" still counts as the "JBL
        // Bar 5.1" model.
        barModels.keys.forEach {
            if (deviceName.contains(it)) {
                return scanResult.newParsedResult()
            }
        }

        // 3. 校验结果
        return scanResult.newUnparsedResult()
    }

    /**
     * 创建[BaseBTDevice]
     */
    @SuppressLint("MissingPermission")
    override fun createDevice(result: ScanParseResult): BarBTDevice? {
        val name = result.scanResult?.device?.name
        if (name.isNullOrBlank()) return null

        // 1. 获取设备PID
        val (_, value) = barModels.entries.find { name.contains(it.key) } ?: return null

        // 2. 构造BarBTDevice对象
        val device = BarBTDevice(result.scanResult!!.device, value)
        device.setProtocolFlags(EnumDeviceProtocol.PROTOCOL_BLE.getValue())
        device.setDeviceName(name)

        return device
    }
}
