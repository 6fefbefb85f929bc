/*
 * Builds command 0x0001 from feature ids, with the identifier defaulting to Direct. Its payload
 * lists each feature's id in list order.
 */
package app.v5

import com.quavorio.v5protocol.V5Command
import com.quavorio.v5protocol.V5Identifier
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import java.nio.ByteBuffer
import java.nio.ByteOrder

class FeatureQueryCommand(feats: List<V5DevInfoFeatID>, override val identifier: V5Identifier = V5Identifier.Direct) : V5Command {

    override val payload: ByteArray

    init {
        val buffer = ByteBuffer.allocate(feats.size * 2).order(ByteOrder.LITTLE_ENDIAN)
        feats.forEach {
            // Each id is converted with toShort and written as two little-endian bytes, so the
            // payload is exactly twice the list length.
            buffer.putShort(it.id.toShort())
        }
        payload = buffer.array()
    }

    override fun getCommandId(): Short = 0x0001
}
