/*
 * Reads and writes the aux output mode as a single byte, 0x00 for silent and 0x01 for monitor.
 */
package com.quavorio.v5protocol.bean.devinfofeat

data class V5AuxOutputMode(
    val mode: Mode
) : IV5WriteRead {

    enum class Mode(val value: Byte) {
        SilentMode(0x00),
        MonitorMode(0x01)
    }

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5AuxOutputMode {
            // An empty payload or a first byte matching no Mode throws instead of returning null.
            return V5AuxOutputMode(Mode.entries.find { it.value == payload[0] }!!)
        }
    }

    override val devFeatId: V5DevInfoFeatID = V5DevInfoFeatID.AuxOutputMode

    override fun valuePayload(): ByteArray {
        return byteArrayOf(mode.value)
    }
}
