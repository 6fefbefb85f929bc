/*
 * Names two modes, FULL and WIFI_SETUP, with no data or behavior attached.
 */
package com.quavorio.oobe.wifi

enum class EnumMode {
    FULL,
    WIFI_SETUP
}
