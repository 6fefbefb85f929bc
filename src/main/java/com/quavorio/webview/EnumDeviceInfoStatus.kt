/*
 * Maps device connection states to integer codes one through six.
 */
package com.quavorio.webview

enum class EnumDeviceInfoStatus(val value: Int) {
    WIFI_CONNECTED(1),
    DISCONNECTED(2),
    CONNECTING(3),
    READY_TO_CONNECT(4),
    BLE_CONNECTED(5),
    STANDBY(6)
}
