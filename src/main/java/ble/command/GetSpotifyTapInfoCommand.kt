package ble.command

import com.quavorio.command.one.EnumCommandMapping

/**
 * Asks for the Spotify Tap info (no payload).
 * BLE -> 音箱
 */
class GetSpotifyTapInfoCommand : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.GET_SPOTIFY_TAP_INFO.bleCmd
    override val payload: ByteArray? = null
}
