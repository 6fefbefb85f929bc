/*
 * Requests streaming status; the payload getter returns null on every read.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping

class GetStreamingStatusCommand : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.GET_STREAMING_STATUS.bleCmd
    override val payload: ByteArray?
        get() = null
}
