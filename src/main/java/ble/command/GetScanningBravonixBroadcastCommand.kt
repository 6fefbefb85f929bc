/*
 * Builds a payload-less BLE command keyed by the GET_SCANNING_BRAVONIX_BROADCAST mapping's bleCmd.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping

class GetScanningBravonixBroadcastCommand : BaseCommand() {
    override val payload: ByteArray? = null
    override val commandID: Int = EnumCommandMapping.GET_SCANNING_BRAVONIX_BROADCAST.bleCmd
}
