/*
 * Requests the group parameter with a null payload, sending the header only.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping

class GetGroupParameterCommand : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.GET_GROUP_PARAMETER.bleCmd
    override val payload: ByteArray? = null

}
