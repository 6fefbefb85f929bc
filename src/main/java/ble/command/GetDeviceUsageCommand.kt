/*
 * Requests the device usage state using only its command ID and a null payload.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping

/*
 *  获取设备使用状态
 */
class GetDeviceUsageCommand : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.GET_DEVICE_USAGE.bleCmd
    override val payload: ByteArray? = null
}
