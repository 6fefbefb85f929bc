package command

import com.quavorio.v5protocol.V5Command
import com.quavorio.v5protocol.V5Identifier

/**
 * Starts the party band's firmware update over USB (no payload): the first of the OTA transfer commands
 * (0x0101-0x0103).
 */
class StartOtaCommand : V5Command {
    override val identifier: V5Identifier = V5Identifier.Direct
    override val payload: ByteArray? = null
    override fun getCommandId(): Short = 0x0101
}
