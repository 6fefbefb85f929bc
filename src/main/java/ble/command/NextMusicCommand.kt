/*
 * Sends the NEXT_MUSIC template text as is, with no arguments, encoded as UTF-8 by Kotlin's
 * default.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping

class NextMusicCommand : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.NEXT_MUSIC.bleCmd

    override val payload: ByteArray
        get() = EnumCommandMapping.NEXT_MUSIC.payloadFormat.toByteArray()
}
