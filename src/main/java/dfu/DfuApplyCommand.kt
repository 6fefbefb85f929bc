package dfu

import protocol.CommandPacket

/**
 * Asks the mic dongle to apply the firmware it received over USB.
 * The tree gives neither this command's code nor its reply's format: it carries -1, no body, and
 * reads nothing from a reply, as EnumCommandMapping gives -1 to a command that has no id.
 */
class DfuApplyCommand : CommandPacket<Boolean>() {
    override fun getCommandCode(): Byte = -1
    override fun getBody(): ByteArray? = null

    /** The reply's command byte; the tree gives none. */
    fun requestBytes(): Byte = -1

    /** The tree gives no reply layout: the answer is the failure value. */
    fun isAccepted(reply: ByteArray): Boolean = false
}
