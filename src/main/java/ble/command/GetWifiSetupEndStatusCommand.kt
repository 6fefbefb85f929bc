package ble.command

/**
 * Asks whether the Wi-Fi set-up has ended (no payload); answered under the same id (4102).
 * BLE -> 音箱
 */
class GetWifiSetupEndStatusCommand : BaseCommand() {
    override val commandID: Int = 4102
    override val payload: ByteArray? = null
}
