/*
 * Queries group devices' OTA status; the null payload leaves just the six-byte header.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping

class GetGroupDevicesOtaStatusCommand : BaseCommand() {
    override val commandID: Int =
        EnumCommandMapping.GET_GROUP_DEVICES_OTA_STATUS.bleCmd

    override val payload: ByteArray? = null
}
