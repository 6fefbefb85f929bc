/*
 * A V5 command for the Direct identifier that has command id 0x02ff and carries no payload.
 */
package app.v5

import com.quavorio.v5protocol.V5Command
import com.quavorio.v5protocol.V5Identifier

class DirectCommand : V5Command {
    override val identifier: V5Identifier = V5Identifier.Direct
    private val code: Short = 0x02ff
    override val payload: Nothing? = null
    override fun getCommandId(): Short = code
}
