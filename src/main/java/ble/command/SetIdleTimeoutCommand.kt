package ble.command

/**
 * Sets the idle timeout; the first commit gives no format for its payload, so it carries none.
 * The first commit gives this command no BLE id: it carries -1, as EnumCommandMapping does for a
 * command that has none.
 * BLE -> 音箱
 */
class SetIdleTimeoutCommand(val secs: Int) : BaseCommand() {
    override val commandID: Int = -1
    override val payload: ByteArray? = null
}
