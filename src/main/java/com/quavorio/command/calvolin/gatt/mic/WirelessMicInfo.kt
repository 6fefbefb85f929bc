package com.quavorio.command.calvolin.gatt.mic

import app.battery.BatteryInfo2

/**
 * The wireless mics of a CalvoLin speaker: whether it has them, which are connected (an
 * EnumMicConnection value), and each mic's OTA flag, color, generation, version and battery.
 */
data class WirelessMicInfo(
    val wirelessMic: Boolean? = null,
    val micConnectStatus: Int = EnumMicConnection.NOT_CONNECTED.value,
    val mic1CanOTA: Int? = null,
    val mic2CanOTA: Int? = null,
    val mic1ColorId: Int? = null,
    val mic2ColorId: Int? = null,
    val mic1GenVersion: Int? = null,
    val mic2GenVersion: Int? = null,
    val mic1Version: String? = null,
    val mic2Version: String? = null,
    val mic1batteryInfo: BatteryInfo2? = null,
    val mic2batteryInfo: BatteryInfo2? = null,
)
