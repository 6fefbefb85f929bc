/*
 * Sends the literal command ID 0x1819 with a null payload, bypassing EnumCommandMapping.
 */
package ble.command

/**
 * 命令码：6169（0x1819）
 */
class RawCommand6169 : BaseCommand() {
    override val commandID: Int = 0x1819
    override val payload: ByteArray? = null
}
