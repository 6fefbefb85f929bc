/*
 * Eight connection and power states, covering Wi-Fi, Bluetooth, BLE, offline, standby, counterfeit
 * and powered off.
 */
package com.quavorio.product.list

enum class EnumUIConnectStatus {
    WIFI_ONLINE,
    BLUETOOTH_CONNECTED,
    BLE_CONNECTED,
    OFFLINE,
    READY_TO_CONNECT,
    STANDBY,
    COUNTERFEIT,
    POWERED_OFF
}
