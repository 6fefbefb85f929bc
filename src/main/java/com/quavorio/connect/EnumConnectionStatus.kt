package com.quavorio.connect

/**
 * Connection state of a device session (GATT, BR/EDR or Wi-Fi).
 */
enum class EnumConnectionStatus {
    NONE,
    DISCONNECTED,
    CONNECTING,
    PRE_PAIR,
    PAIRING,
    CONNECTED;

    val isConnected: Boolean
        get() = this === CONNECTED

    val isDisconnected: Boolean
        get() = this === DISCONNECTED

    val isPairing: Boolean
        get() = this === PAIRING

    val isPrePair: Boolean
        get() = this === PRE_PAIR
}
