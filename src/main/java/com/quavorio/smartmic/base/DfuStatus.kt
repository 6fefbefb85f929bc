package com.quavorio.smartmic.base

import java.nio.ByteBuffer

/**
 * Presentation of DFU notification service value.
 */
data class DfuStatus(
    /**
     * DFU status.
     */
    val status: Status,
    /**
     * Package index.
     */
    val packageIndex: Int
) {

    companion object {
        /**
         * Create [DfuStatus] object with data contained in notification message.
         *
         * @param bytes - notification data.
         * @return DFUStatus object with complete data filled with notification correspond values.
         */
        fun fromBytes(bytes: ByteArray): DfuStatus {
            // ByteBuffer reads big-endian, and at least five bytes are needed or
            // BufferUnderflowException is thrown. Bytes 02 00 00 00 05 give Receiving with package
            // index 5.
            val messageBf = ByteBuffer.wrap(bytes)
            val status = when (messageBf.get()) {
                0x01.toByte() -> Status.Ready
                0x02.toByte() -> Status.Receiving
                0x03.toByte() -> Status.Completed
                else -> {
                    // Any unlisted status byte, 0x00 included, maps to Error.
                    Status.Error
                }
            }
            return DfuStatus(status, messageBf.int)
        }
    }

    /**
     * DFU status values.
     */
    enum class Status { Error, Ready, Receiving, Completed }
}
