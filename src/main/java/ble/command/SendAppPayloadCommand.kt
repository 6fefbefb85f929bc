package ble.command

/**
 * Sends the app's JSON payload as it is.
 * It carries -1 as its BLE id, as EnumCommandMapping does for a
 * command that has none.
 * BLE -> 音箱
 */
class SendAppPayloadCommand(val payloadJson: String) : BaseCommand() {
    override val commandID: Int = -1
    override val payload: ByteArray? = payloadJson.toByteArray()
}
