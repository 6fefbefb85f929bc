package com.quavorio.discover

import android.bluetooth.le.ScanSettings

/**
 * BLE scan performance: value is the scan mode handed to ScanSettings.Builder.setScanMode.
 */
enum class EnumScanPerformance(val value: Int, val desc: String) {
    BALANCE(ScanSettings.SCAN_MODE_BALANCED, "BALANCE"),
    HIGH(ScanSettings.SCAN_MODE_LOW_LATENCY, "HIGH");
}
