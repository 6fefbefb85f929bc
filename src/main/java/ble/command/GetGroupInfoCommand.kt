/*
 * Requests group info with a null payload, sending the header only.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping

class GetGroupInfoCommand : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.GET_GROUP_INFO.bleCmd
    override val payload: ByteArray? = null
}
