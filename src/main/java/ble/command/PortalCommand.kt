package ble.command

/**
 * Hands the portal's payload to the speaker as it is.
 * It carries -1 as its BLE id, as EnumCommandMapping does for a
 * command that has none.
 * BLE -> 音箱
 */
class PortalCommand(val payloadJson: String) : BaseCommand() {
    override val commandID: Int = -1
    override val payload: ByteArray? = payloadJson.toByteArray()
}
