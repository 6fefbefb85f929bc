/*
 * Builds the auth-start command by formatting the timeout in seconds into its mapping's payload
 * template as UTF-8.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping

class AuthStartCommand(private val timeoutSecs: Int) : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.AUTH_START.bleCmd
    /**
     * As a getter, this formats the text again on every read.
     */
    override val payload: ByteArray
        get() = String.format(EnumCommandMapping.AUTH_START.payloadFormat, timeoutSecs)
            .toByteArray(Charsets.UTF_8)
}
