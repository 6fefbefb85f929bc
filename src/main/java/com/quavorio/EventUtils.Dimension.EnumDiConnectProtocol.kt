package com.quavorio

enum class EnumDiConnectProtocol(val value: String) {
    /**
     * Bluetooth Low Energy
     */
    BLE("BLE"),
    /**
     * The value is "EDR", not "BR_EDR"; these values are uppercase, unlike the other enums.
     */
    BR_EDR("EDR"),

    WIFI("WIFI");
}
