/*
 * Formats the permission status enum's value into its template once, at construction, and keeps
 * those UTF-8 bytes for every frame this instance builds.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping
import com.quavorio.command.one.bean.EnumC4aPermissionStatus

class SetC4aPermissionStatusCommand(
    private val status: EnumC4aPermissionStatus
) : BaseCommand() {
    override val commandID: Int =
        EnumCommandMapping.SET_C4A_PERMISSION_STATUS.bleCmd
    override val payload: ByteArray =
        String.format(
            EnumCommandMapping.SET_C4A_PERMISSION_STATUS.payloadFormat,
            status.value
        ).toByteArray(Charsets.UTF_8)
}
