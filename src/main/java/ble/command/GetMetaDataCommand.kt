package ble.command

/**
 * Asks for the playing media's metadata (no payload).
 * The first commit gives this command no BLE id: it carries -1, as EnumCommandMapping does for a
 * command that has none.
 * BLE -> 音箱
 */
class GetMetaDataCommand : BaseCommand() {
    override val commandID: Int = -1
    override val payload: ByteArray? = null
}
