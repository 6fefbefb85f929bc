/*
 * Header-only feature query; it overrides displaceSameInQueue to true, unlike the base default.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping

class GetFeatureSupportCommand : BaseCommand() {
    override val commandID: Int = EnumCommandMapping.GET_FEATURE_SUPPORT.bleCmd
    override val displaceSameInQueue: Boolean
        get() = true

    override val payload: ByteArray?
        get() = null
}
