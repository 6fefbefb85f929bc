/*
 * Builds a payload-less BLE command keyed by the GET_CHROMECAST_OPT_IN mapping's bleCmd.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping

class GetChromecastOptInCommand : BaseCommand() {
    override val payload: ByteArray? = null
    override val commandID: Int = EnumCommandMapping.GET_CHROMECAST_OPT_IN.bleCmd
}
