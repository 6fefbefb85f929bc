/*
 * Resets a light pattern's colour by inserting the pattern id into the mapping's payload format.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping

/**
 * 重置灯光图案颜色。
 */
class ResetLightPatternColorCommand(
    id: String
) : BaseCommand() {

    override val commandID: Int = EnumCommandMapping.RESET_LIGHT_PATTERN_COLOR.bleCmd

    /**
     * The id is formatted with the default locale, then encoded as UTF-8 once at construction.
     */
    override val payload: ByteArray =
        String.format(EnumCommandMapping.RESET_LIGHT_PATTERN_COLOR.payloadFormat, id)
            .toByteArray()
}
