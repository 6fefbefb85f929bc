/*
 * Queries the group devices flag; the null payload leaves just the six-byte header.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping

class GetGroupDevicesFlagCommand : BaseCommand() {
    override val commandID: Int =
        EnumCommandMapping.GET_GROUP_DEVICES_FLAG.bleCmd

    override val payload: ByteArray? = null
}
