/*
 * Queries the feedback tone config with a null payload, so only the header goes out.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping

class GetFeedbackToneConfigCommand : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.GET_FEEDBACK_TONE_CONFIG.bleCmd

    override val payload: ByteArray? = null
}
