package ble.command

/**
 * Sets the speaker's state: the JSON that the session builds.
 * The first commit gives this command no BLE id: it carries -1, as EnumCommandMapping does for a
 * command that has none.
 * BLE -> 音箱
 */
class SetStateCommand(val json: String) : BaseCommand() {
    override val commandID: Int = -1
    override val payload: ByteArray? = json.toByteArray()
}
