/*
 * Sends the literal command ID 0x1806 with a null payload, bypassing EnumCommandMapping.
 */
package ble.command

/**
 * 命令码：6150（0x1806）
 */
class RawCommand6150 : BaseCommand() {
    override val commandID: Int = 0x1806
    override val payload: ByteArray? = null
}
