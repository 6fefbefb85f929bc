/*
 * Encodes whether GATT over BR/EDR is supported, as 0 or 1.
 */
package com.quavorio.discover.info

enum class GattOverBrEdrMode(val value: Int) {
    DONT_SUPPORT(0x00),
    SUPPORT_GATT_OVER_EDR(0x01);
}
