/*
 * Sends the literal command ID 0x181E with a null payload, bypassing EnumCommandMapping.
 */
package ble.command

/**
 * 命令码：6174（0x181E）
 */
class RawCommand6174 : BaseCommand() {
    override val commandID: Int = 0x181E
    override val payload: ByteArray? = null
}
