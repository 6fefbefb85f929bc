/*
 * Asks the speaker for its current C4A permission status, using a null payload.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping

/**
 * BLE -> 音箱，获取当前C4A权限的状态。
 */
class GetC4aPermissionStatusCommand : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.GET_C4A_PERMISSION_STATUS.bleCmd
    override val payload: ByteArray? = null
}
