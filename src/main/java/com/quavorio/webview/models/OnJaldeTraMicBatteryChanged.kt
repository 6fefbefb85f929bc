package com.quavorio.webview.models

import com.quavorio.v5protocol.bean.devinfofeat.V5JaldeTraMicBattery

/**
 * A repeated report for one mic replaces its earlier entry.
 */
internal fun PortableV5HybridViewModel.onJaldeTraMicBatteryChanged(battery: V5JaldeTraMicBattery) {
    // Mic indices are stored one-based
    getSessionState().batteries[battery.micIndex + 1] = battery

    notifyStateChanged()
}
