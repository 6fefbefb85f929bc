package ble.command

/**
 * Leaves the group (no payload).
 * It carries -1 as its BLE id, as EnumCommandMapping does for a
 * command that has none.
 * BLE -> 音箱
 */
class LeaveGroupCommand : BaseCommand() {
    override val commandID: Int = -1
    override val payload: ByteArray? = null
}
