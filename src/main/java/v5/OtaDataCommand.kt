package v5

import com.quavorio.v5protocol.V5Command
import com.quavorio.v5protocol.V5Identifier
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Sends a block of the firmware image at offsetIndex (a little-endian 32-bit offset, then the
 * block), answered with an OTA notification (0x0104).
 */
class OtaDataCommand(val offsetIndex: Long, val otaBinaryData: ByteArray) : V5Command {
    override val identifier: V5Identifier = V5Identifier.Direct
    override val payload: ByteArray? = ByteBuffer.allocate(4 + otaBinaryData.size).order(ByteOrder.LITTLE_ENDIAN)
        .putInt(offsetIndex.toInt()).put(otaBinaryData).array()
    override fun getCommandId(): Short = 0x0102
}
