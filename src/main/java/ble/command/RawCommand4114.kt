/*
 * Sends the literal command ID 0x1012 with a null payload, bypassing EnumCommandMapping.
 */
package ble.command

/**
 * 命令码：4114（0x1012）
 */
class RawCommand4114 : BaseCommand() {
    override val commandID: Int = 0x1012
    override val payload: ByteArray? = null
}
