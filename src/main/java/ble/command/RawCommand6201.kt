/*
 * Sends the literal command ID 0x1839 with a null payload, bypassing EnumCommandMapping.
 */
package ble.command

/**
 * 命令码：6201（0x1839）
 */
class RawCommand6201 : BaseCommand() {
    override val commandID: Int = 0x1839
    override val payload: ByteArray? = null
}
