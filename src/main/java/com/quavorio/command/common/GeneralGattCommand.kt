package com.quavorio.command.common

import com.quavorio.discover.bean.bt.BaseBTDevice
import frame.BleCommand

/**
 * A GATT command frame: identifier, command id, a one-byte payload length, then the payload.
 * A command that is sent lists in responseCommandIDs the command ids of the replies it waits for;
 * it is processed once that list is empty.
 */
open class GeneralGattCommand() : BleCommand {
    var identifier: Byte = IDENTIFIER
    override var commandID: Byte = 0
    override var payload: ByteArray? = null

    open val responseCommandIDs: MutableList<Byte> = ArrayList()

    // Values that the command processor found in a reply, keyed by the sub-command in decimal.
    private val extraInfo = HashMap<String, Any?>()

    /**
     * Parses a received frame: byte 1 is the command id and byte 2 the payload length; the
     * payload is every byte from index 3 on. Buffers under 3 bytes leave the command empty.
     */
    constructor(buffer: ByteArray) : this() {
        if (buffer.size >= 3) {
            identifier = buffer[0]
            commandID = buffer[1]
            payload = buffer.copyOfRange(3, buffer.size)
        }
    }

    val isProcessed: Boolean
        get() = responseCommandIDs.isEmpty()

    override fun data(): ByteArray {
        val header = byteArrayOf(identifier, commandID, payloadLen.toByte())
        val content = payload ?: return header
        return header + content
    }

    override fun dataHexString(): String =
        data().joinToString("") { String.format("%02X", it.toInt() and 0xFF) }

    /**
     * Called with each reply while this command is pending. A reply whose id is awaited is taken
     * off the list and accepted.
     */
    open fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean =
        responseCommandIDs.remove(receivedCommand.commandID)

    fun setExtraInfo(key: String, value: Any?) {
        extraInfo[key] = value
    }

    fun getExtraInfo(key: String): Any? = extraInfo[key]

    companion object {
        const val IDENTIFIER: Byte = 0xAA.toByte()
    }
}
