/*
 * Sends the literal command ID 0x1306 with a null payload, bypassing EnumCommandMapping.
 */
package ble.command

/**
 * 命令码：4870（0x1306）
 */
class RawCommand4870 : BaseCommand() {
    override val commandID: Int = 0x1306
    override val payload: ByteArray? = null
}
