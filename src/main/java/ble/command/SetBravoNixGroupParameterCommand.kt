package ble.command

/**
 * Sets the group's parameters: the page's JSON as it is.
 * The first commit gives this command no BLE id: it carries -1, as EnumCommandMapping does for a
 * command that has none.
 * BLE -> 音箱
 */
class SetBravoNixGroupParameterCommand(val payloadJson: String) : BaseCommand() {
    override val commandID: Int = -1
    override val payload: ByteArray? = payloadJson.toByteArray()
}
