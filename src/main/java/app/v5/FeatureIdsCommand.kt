/*
 * A V5 command with id 0x0001, sent under the caller's identifier. Its payload is the given
 * feature ids packed as 16-bit values.
 */
package app.v5

import com.quavorio.v5protocol.V5Command
import com.quavorio.v5protocol.V5Identifier
import java.nio.ByteBuffer
import java.nio.ByteOrder

class FeatureIdsCommand(
    featIds: List<Short>, override val identifier: V5Identifier
) : V5Command {
    private val code: Short = 0x0001
    override val payload: ByteArray

    init {
        // Each id takes two bytes, low byte first: ids [0x0102, 0x0003] give 02 01 03 00, and an
        // empty list gives an empty payload.
        val buffer = ByteBuffer.allocate(featIds.size * 2).order(ByteOrder.LITTLE_ENDIAN)
        featIds.forEach {
            buffer.putShort(it)
        }
        payload = buffer.array()
    }

    override fun getCommandId(): Short = code
}
