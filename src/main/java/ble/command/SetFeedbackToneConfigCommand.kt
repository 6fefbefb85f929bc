/*
 * Configures the speaker's feedback tone switch by formatting the config's value into the
 * mapping's payload string.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping
import com.quavorio.command.one.bean.EnumFeedbackToneConfig

/**
 * 配置喇叭的提示音开关
 */
class SetFeedbackToneConfigCommand(
    val config: EnumFeedbackToneConfig
) : BaseCommand() {

    override val commandID: Int = EnumCommandMapping.SET_FEEDBACK_TONE_CONFIG.bleCmd

    /**
     * The enum's value field, not its name, is substituted into the format before UTF-8 encoding.
     */
    override val payload: ByteArray =
        String.format(
            EnumCommandMapping.SET_FEEDBACK_TONE_CONFIG.payloadFormat,
            config.value
        ).toByteArray()
}
