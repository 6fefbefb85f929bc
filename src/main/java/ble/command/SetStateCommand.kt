package ble.command

/**
 * Sets the speaker's state: the JSON that the session builds.
 * It carries -1 as its BLE id, as EnumCommandMapping does for a
 * command that has none.
 * BLE -> 音箱
 */
class SetStateCommand(val json: String) : BaseCommand() {
    override val commandID: Int = -1
    override val payload: ByteArray? = json.toByteArray()
}
