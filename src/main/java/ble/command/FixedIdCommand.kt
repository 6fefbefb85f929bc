/*
 * Sends a header-only frame with the literal command id 0x1818.
 */
package ble.command

class FixedIdCommand : BaseCommand() {
    override val commandID: Int = 0x1818
    override val payload: ByteArray? = null
}
