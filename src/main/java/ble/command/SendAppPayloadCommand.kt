package ble.command

/**
 * Sends the app's JSON payload as it is.
 * The first commit gives this command no BLE id: it carries -1, as EnumCommandMapping does for a
 * command that has none.
 * BLE -> 音箱
 */
class SendAppPayloadCommand(val payloadJson: String) : BaseCommand() {
    override val commandID: Int = -1
    override val payload: ByteArray? = payloadJson.toByteArray()
}
