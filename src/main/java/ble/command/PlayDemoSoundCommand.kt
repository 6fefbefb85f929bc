/*
 * Plays the demo sound with a null payload, sending the header only.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping

class PlayDemoSoundCommand : BaseCommand() {
    override val commandID: Int =
        EnumCommandMapping.PLAY_DEMO_SOUND.bleCmd

    override val payload: ByteArray? = null

}
