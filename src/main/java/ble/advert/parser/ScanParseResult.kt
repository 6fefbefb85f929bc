package ble.advert.parser

import android.bluetooth.le.ScanResult

/**
 * BLE广播解析的结果。根据扫描得到的结果及其它必要的信息构造。
 */
data class ScanParseResult(
    /**
     * 扫描得到的ScanResult对象。
     */
    val scanResult: ScanResult?,
    /**
     * 表明扫描构造的BTDevice设备是否可用（即参数正确）。
     */
    val ableToParse: Boolean,

    val payload: ByteArray?
)
