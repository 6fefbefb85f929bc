/*
 * Skips the demo sound with a null payload, sending the header only.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping

class SkipDemoSoundCommand : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.SKIP_DEMO_SOUND.bleCmd
    override val payload: ByteArray? = null

}
