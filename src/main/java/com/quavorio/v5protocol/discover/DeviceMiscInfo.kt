package com.quavorio.v5protocol.discover

/**
 * The device misc flags that a speaker advertises: two bytes, little-endian, one flag a bit from
 * bit 15 down to bit 1, with the bass boost level as a 2-bit code in bits 8–9.
 */
data class DeviceMiscInfo(
    val musicPlayStatus: Boolean = false,
    val bassBoostStatus: Boolean = false,
    val eqSettingSlave: Boolean = false,
    val soundSettingSlave: Boolean = false,
    val pairingMode: Boolean = false,
    val slaveBatteryFull: Boolean = false,
    val bassBoost: BassBoost = BassBoost.Off,
    val stereoGroup: Boolean = false,
    val tws: Boolean = false,
    val pairedWithMaster: Boolean = false,
    val eqSetting: Boolean = false,
    val soundSetting: Boolean = false,
    val connectionOk: Boolean = false,
    val charging: Boolean = false,
    // No reply sets it.
    val isMoodSoundActive: Boolean = false,
) {
    /**
     * The advertisement carries one connection flag (bit 2, connectionOk); the callers ask it as
     * isValid / isAvailable() before they connect to or control the speaker. A speaker that
     * advertises without it is in standby (isReady, the device's isBtDiscoverable).
     */
    val isReady: Boolean get() = !connectionOk

    val isValid: Boolean get() = connectionOk

    fun isAvailable(): Boolean = connectionOk

    /**
     * The bass boost level; value is its code in the advertisement and in the bass boost reply.
     */
    enum class BassBoost(val value: Int) {
        Off(0),
        BassBoost1(1),
        BassBoost2(2),
    }
}
