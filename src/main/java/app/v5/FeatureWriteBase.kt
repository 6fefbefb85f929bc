package app.v5

import com.quavorio.v5protocol.V5Command
import com.quavorio.v5protocol.V5Identifier
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * A command that writes feature values. Each value is encoded the way the device info parsers read
 * one: the feature id and the value length as little-endian shorts, then the value bytes. The
 * subclass sets the command id.
 */
abstract class FeatureWriteBase(
    featValues: List<IV5Write>,
    override val identifier: V5Identifier = V5Identifier.Direct
) : V5Command {

    final override val payload: ByteArray

    init {
        val values = featValues.map { it.devFeatId.id.toShort() to it.valuePayload() }
        val buffer = ByteBuffer.allocate(values.sumOf { 4 + it.second.size }).order(ByteOrder.LITTLE_ENDIAN)
        values.forEach { (id, value) ->
            buffer.putShort(id)
            buffer.putShort(value.size.toShort())
            buffer.put(value)
        }
        payload = buffer.array()
    }
}
