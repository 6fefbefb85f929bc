/*
 * Sends any command id with optional text; null text gives a header-only frame, and commandID
 * reads currentCommandId.
 */
package ble.command

class RawCommand(
    _commandID: Int,
    _payload: String?,
) : BaseCommand() {
    private val initialCommandId: Int = _commandID
    private val payloadText: String? = _payload
    private var currentCommandId: Int = _commandID

    override val commandID: Int
        get() = currentCommandId
    override val payload: ByteArray? = payloadText?.toByteArray(Charsets.UTF_8)
}
