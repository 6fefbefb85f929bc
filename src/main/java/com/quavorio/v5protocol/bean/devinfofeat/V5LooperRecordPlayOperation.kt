/*
 * Carries a loop-playback command in both directions. fromPayload maps the first payload byte to
 * an Operation, and valuePayload writes that byte back as a one-byte payload.
 */
package com.quavorio.v5protocol.bean.devinfofeat

/**
 * loop录音播放操作 读/写
 */
data class V5LooperRecordPlayOperation(
    val op: Operation,
) : IV5WriteRead {

    enum class Operation(val value: Byte) {
        Stop(0x00),
        Start(0x01),
        Pause(0x02),
        Resume(0x03),
    }

    companion object {
        @JvmStatic
        @V5Create
        fun fromPayload(payload: ByteArray): V5LooperRecordPlayOperation {
            // A byte that matches no Operation, such as 0x04, makes firstOrNull return null, and
            // the !! then throws. An empty payload throws at payload[0].
            val op = Operation.entries.firstOrNull { it.value == payload[0] }!!
            return V5LooperRecordPlayOperation(op)
        }
    }

    override val devFeatId: V5DevInfoFeatID
        get() = V5DevInfoFeatID.LooperRecordPlayOperation

    override fun valuePayload() = byteArrayOf(op.value)
}
