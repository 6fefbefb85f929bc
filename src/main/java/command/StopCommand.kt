package command

import protocol.CommandPacket

/**
 * Stops the mic dongle's running job over USB.
 * It carries -1 as its code and no body, as EnumCommandMapping gives -1
 * to a command that has no id.
 */
class StopCommand : CommandPacket<Unit>() {
    override fun getCommandCode(): Byte = -1
    override fun getBody(): ByteArray? = null

    fun build(): ByteArray = encode()
}
