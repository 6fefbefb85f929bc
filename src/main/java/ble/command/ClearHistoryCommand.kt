/*
 * Requests clearing history with a null payload, so only the header is sent.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping

class ClearHistoryCommand : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.CLEAR_HISTORY_ONE_OS_VERSION.bleCmd

    override val payload: ByteArray? = null
}
