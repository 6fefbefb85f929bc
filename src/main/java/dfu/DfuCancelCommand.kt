package dfu

import protocol.CommandPacket

/**
 * Cancels the mic dongle's firmware update over USB.
 * The tree gives this command no code: it carries -1 and no body, as EnumCommandMapping gives -1
 * to a command that has no id.
 */
class DfuCancelCommand : CommandPacket<Unit>() {
    override fun getCommandCode(): Byte = -1
    override fun getBody(): ByteArray? = null
}
