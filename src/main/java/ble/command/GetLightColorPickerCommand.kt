/*
 * Builds a payload-less BLE command keyed by GET_LIGHT_COLOR_PICKER's bleCmd value.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping

class GetLightColorPickerCommand : BaseCommand() {
    override val payload: ByteArray? = null
    override val commandID: Int = EnumCommandMapping.GET_LIGHT_COLOR_PICKER.bleCmd
}
