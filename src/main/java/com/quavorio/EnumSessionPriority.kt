/*
 * Three session priority values: WIFI, BLE and AUTO.
 */
package com.quavorio

enum class EnumSessionPriority {
    WIFI, BLE, AUTO
}
