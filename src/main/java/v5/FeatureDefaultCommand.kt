package v5

import com.quavorio.v5protocol.V5Command
import com.quavorio.v5protocol.V5Identifier

/**
 * Asks for the device's base debug data.
 * It carries -1 as its id and no payload,
 * as EnumCommandMapping gives -1 to a command that has no BLE id.
 */
class FeatureDefaultCommand : V5Command {
    override val identifier: V5Identifier = V5Identifier.Direct
    override val payload: ByteArray? = null
    override fun getCommandId(): Short = -1
}
