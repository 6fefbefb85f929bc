package action

import java.io.ByteArrayOutputStream

/**
 * A device's reply to a BLE command (or a notify), put together from its packets: the first packet
 * gives the command code, the sequence number and the payload's total size, and the payload
 * arrives over that packet and the ones that follow. The payload is JSON text.
 */
class ActionResult private constructor(
    @get:JvmName("command") val command: Int,
    val seq: Int,
    private val total: Int,
) {
    private val buffer = ByteArrayOutputStream()

    /** The command code of the reply. */
    val code: Int get() = command
    val cmd: Int get() = command
    val bleCmd: Int get() = command

    /** The sequence number of the reply's first packet. */
    val mode: Int get() = seq

    fun getCommand(): Int = command

    fun getReceived(): Int = buffer.size()

    fun getTotal(): Int = total

    /** True once the whole payload has arrived. */
    fun isCatchAll(): Boolean = buffer.size() >= total

    val isFinal: Boolean get() = isCatchAll()

    /** A reply is good once it is whole. */
    @get:JvmName("isSuccessValue")
    val isSuccess: Boolean get() = isCatchAll()

    val success: Boolean get() = isCatchAll()

    fun isSuccess(): Boolean = isCatchAll()

    fun append(bytes: ByteArray?) {
        if (bytes != null) {
            buffer.write(bytes, 0, bytes.size)
        }
    }

    /** The payload as text (UTF-8). */
    val payload: String get() = buffer.toString(Charsets.UTF_8.name())
    val content: String get() = payload
    val data: String get() = payload
    val des: String get() = payload

    override fun toString(): String =
        "ActionResult(command=0x${command.toString(16)}, seq=$seq, received=${getReceived()}, total=$total, payload=$payload)"

    class ResponsePacketBuilder(private val seq: Int, private val commandCode: Int, private val total: Int) {
        fun build(): ActionResult = ActionResult(commandCode, seq, total)
    }
}
