package protocol

import java.util.UUID

/**
 * Base for framed command packets; each instance gets its own sessionId.
 */
abstract class CommandPacket<R>() : PacketPayload<R> {

    private val header: Byte = (255 - 0x55).toByte()
    abstract fun getCommandCode(): Byte
    /**
     * First six characters of a random UUID.
     */
    private val sessionId = UUID.randomUUID().toString().take(6)

    // Layout: header, command code, body length, followed by the body if present.
    open fun encode(): ByteArray {
        // getBody is called up to three times, so it must return the same bytes each time. Length
        // is one byte: sizes above 127 read as negative and sizes above 255 wrap.
        val body = byteArrayOf(header, getCommandCode(), getBody()?.size?.toByte() ?: 0)
        return if (getBody()?.isEmpty() != false) {
            body
        } else {
            body + getBody()!!
        }
    }

}
