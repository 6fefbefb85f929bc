/*
 * Serializes the token bean to JSON at construction and sends it under the literal id 0x183F.
 */
package ble.command

import app.locale2.JsonUtils
import com.quavorio.command.one.bean.SpotifyTapToken

class SpotifyTapTokenCommand(tokenInfo: SpotifyTapToken) : BaseCommand() {
    override val commandID: Int = 0x183F

    override val payload: ByteArray =
        JsonUtils.parseBeanToJson(tokenInfo).toByteArray()

}
