/*
 * Holds a device acknowledgement: the command byte it answers and whether it succeeded.
 */
package protocol

class AckResp(
    private val reqCmd: Byte,
    private val success: Boolean
) {
    fun isSuccess() = success

    /**
     * Two acks are equal only when both the command byte and the success flag match, which
     * hashCode mirrors.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is AckResp) return false

        if (reqCmd != other.reqCmd) return false
        if (success != other.success) return false

        return true
    }

    override fun hashCode(): Int {
        var result = reqCmd.hashCode()
        result = 31 * result + success.hashCode()
        return result
    }

    override fun toString(): String {
        // The command byte is shown as hex text.
        return "AckResp(reqCmd=${cmdToHexString(reqCmd)} , success=$success)"
    }

    companion object {
        // Byte 0 echoes the request command; a status byte of 0 means success.
        fun parse(bytes: ByteArray): AckResp{
            // Needs at least two bytes, otherwise indexing throws; any bytes past the second are
            // ignored.
            return AckResp(bytes[0], bytes[1] == 0.toByte())
        }
    }

}
