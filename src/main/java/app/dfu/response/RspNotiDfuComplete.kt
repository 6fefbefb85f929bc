package app.dfu.response

/**
 * Marks DFU completion with type 0x29 and parses no fields; toString puts its name before the
 * BaseRsp text.
 */
class RspNotiDfuComplete(receivedPayload: ByteArray?) : BaseRsp(receivedPayload) {
    private val command: Byte = 0x29
    override val type: Byte
        get() = command

    override fun toString(): String {
        return "RspNotiDfuComplete[]" + super.toString()
    }
}
