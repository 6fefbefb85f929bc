package v5

import com.quavorio.v5protocol.V5Command
import com.quavorio.v5protocol.V5Identifier
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Writes feature values that are already bytes: each as FeatureWriteBase encodes one (the feature id
 * and the value length as little-endian shorts, then the value), under the feature write's id.
 */
class FeatureRawWriteCommand(
    featPayloads: List<Pair<Short, ByteArray>>,
    override val identifier: V5Identifier = V5Identifier.Direct
) : V5Command {
    override val payload: ByteArray = ByteBuffer.allocate(featPayloads.sumOf { 4 + it.second.size })
        .order(ByteOrder.LITTLE_ENDIAN).apply {
            featPayloads.forEach { (id, value) ->
                putShort(id)
                putShort(value.size.toShort())
                put(value)
            }
        }.array()

    override fun getCommandId(): Short = 0x0004
}
