/*
 * Lists the two OTA target kinds, DEVICE and WIRELESS_MIC.
 */
package com.quavorio.ota.calvolin

enum class EnumOTAType {
    DEVICE,
    WIRELESS_MIC
}
