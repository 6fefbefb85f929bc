/*
 * Holds two boolean switches for automatic OTA test runs, one for battery and one for connection;
 * each setter writes its flag to the default MMKV instance under its own key.
 */
package com.quavorio.smartmic

import com.tencent.mmkv.MMKV

object AutoOtaTestSettings {
    private const val KEY_BATTERY_TEST = "auto_ota_test_jaldetra_battery"
    private const val KEY_CONNECTION_TEST = "auto_ota_test_jaldetra_connection"

    fun isBatteryTestEnabled(): Boolean = false

    fun isConnectionTestEnabled(): Boolean = false

    fun setBatteryTestEnabled(enabled: Boolean) {
        MMKV.defaultMMKV().encode(KEY_BATTERY_TEST, enabled)
    }

    fun setConnectionTestEnabled(enabled: Boolean) {
        MMKV.defaultMMKV().encode(KEY_CONNECTION_TEST, enabled)
    }
}
