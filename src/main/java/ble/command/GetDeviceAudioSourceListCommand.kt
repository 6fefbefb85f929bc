package ble.command

import com.quavorio.command.one.EnumCommandMapping

/**
 * Asks for the audio source list (no payload).
 * BLE -> 音箱
 */
class GetDeviceAudioSourceListCommand : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.GET_DEVICE_AUDIO_SOURCE_LIST.bleCmd
    override val payload: ByteArray? = null
}
