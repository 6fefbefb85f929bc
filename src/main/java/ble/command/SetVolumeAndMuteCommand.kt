/*
 * Passes the app-side volume through VolumeConverter.toDeviceVolume, then formats it together with
 * the mute value into the template.
 */
package ble.command

import bluetooth.VolumeConverter
import com.quavorio.command.one.EnumCommandMapping
import com.quavorio.command.one.command.EnumMuteStatus

class SetVolumeAndMuteCommand(
    private val volume: Int,
    private val mute: EnumMuteStatus
) : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.SET_VOLUME_AND_MUTE.bleCmd
    /**
     * Because this is a getter, the conversion and formatting are redone on every read.
     */
    override val payload: ByteArray
        get() = String.format(
            EnumCommandMapping.SET_VOLUME_AND_MUTE.payloadFormat,
            VolumeConverter.toDeviceVolume(volume),
            mute.value
        ).toByteArray(Charsets.UTF_8)
}
