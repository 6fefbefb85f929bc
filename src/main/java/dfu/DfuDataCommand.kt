package dfu

import protocol.CommandPacket

/**
 * Sends chunk [index] ([data]) of the mic dongle's firmware over USB.
 * The tree gives neither this command's code nor its body's format: it carries -1 and no body, as
 * EnumCommandMapping gives -1 to a command that has no id.
 */
class DfuDataCommand(val index: Int, val data: ByteArray) : CommandPacket<Unit>() {
    override fun getCommandCode(): Byte = -1
    override fun getBody(): ByteArray? = null
}
