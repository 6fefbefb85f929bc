/*
 * Carries a loop-recording command in both directions. fromPayload maps the first payload byte to
 * an Operation, and valuePayload sends that Operation's byte back as a one-byte payload.
 */
package com.quavorio.v5protocol.bean.devinfofeat

/**
 * loop录音操作 读/写
 */
data class V5LooperRecordingOperation(
    val op: Operation,
) : IV5WriteRead {

    override val devFeatId = V5DevInfoFeatID.LooperRecordingOperation

    companion object {
        @JvmStatic
        @V5Create
        fun fromPayload(payload: ByteArray): V5LooperRecordingOperation {
            // Values outside 0x00 to 0x06 leave find returning null, so the !! throws. An empty
            // payload fails on payload[0].
            val op = Operation.entries.find { it.value == payload[0] }!!
            return V5LooperRecordingOperation(op)
        }
    }

    override fun valuePayload(): ByteArray {
        return byteArrayOf(op.value)
    }

    enum class Operation(val value: Byte) {
        Stop(0x00),
        Start1st(0x01),
        Start2nd(0x02),
        Start3rd(0x03),
        Undo(0x04),
        Discard(0x05),
        Cancel(0x06),
    }

}
