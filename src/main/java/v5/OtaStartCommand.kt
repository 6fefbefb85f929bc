package v5

import com.quavorio.v5protocol.V5Command
import com.quavorio.v5protocol.V5Identifier
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Starts a firmware update of fileSize bytes (a little-endian 32-bit size), the first of the OTA
 * transfer commands that the device answers with an OTA notification (0x0104).
 */
class OtaStartCommand(val fileSize: Long) : V5Command {
    override val identifier: V5Identifier = V5Identifier.Direct
    override val payload: ByteArray? = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(fileSize.toInt()).array()
    override fun getCommandId(): Short = 0x0101
}
