package com.quavorio.discover.info;

/**
 * Transport protocols that a Bluetooth device supports, as bit flags.
 */
public enum EnumDeviceProtocol {
    PROTOCOL_BLE(1),
    PROTOCOL_GATT_BR_EDR(1 << 1);

    private final int value;

    EnumDeviceProtocol(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
