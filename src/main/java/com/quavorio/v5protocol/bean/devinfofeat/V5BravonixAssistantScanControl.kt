package com.quavorio.v5protocol.bean.devinfofeat

/**
 * Starts or stops the assistant's scan for broadcasts; two bytes: the action, then the timeout in
 * seconds.
 */
data class V5BravonixAssistantScanControl(val action: ScanAction, val timeoutSeconds: Int) : IV5WriteRead {

    /** Stop is 0 and start 1. */
    enum class ScanAction(val value: Byte) {
        STOP(0x00),
        START(0x01),
    }

    override val devFeatId = V5DevInfoFeatID.BravonixAssistantScanControl

    override fun valuePayload() = byteArrayOf(action.value, timeoutSeconds.toByte())

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5BravonixAssistantScanControl? {
            val action = ScanAction.entries.firstOrNull { it.value == payload.firstOrNull() } ?: return null
            return V5BravonixAssistantScanControl(action, (payload.getOrNull(1)?.toInt() ?: 0) and 0xFF)
        }
    }
}
