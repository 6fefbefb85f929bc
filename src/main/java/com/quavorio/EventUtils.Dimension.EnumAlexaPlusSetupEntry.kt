package com.quavorio

/**
 * Each value is a distinct lowercase string, so fromValue can match at most one entry.
 */
enum class EnumAlexaPlusSetupEntry(val value: String) {
    OOBE("oobe"),
    DEVICE_CONTROL_BANNER("device_control_banner"),
    WIFI_STREAMING("wifi_streaming"),
    PRODUCT_SETTING("product_setting");

    companion object {
        /**
         * Exact, case-sensitive match on value; any unknown string gives null, not an exception.
         */
        fun fromValue(value: String): EnumAlexaPlusSetupEntry? {
            return entries.find { it.value == value }
        }
    }
}
