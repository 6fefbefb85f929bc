/*
 * Builds a payload-less BLE command keyed by the GET_SLEEP_TIMER mapping's bleCmd.
 */
package ble.command

import com.quavorio.command.one.EnumCommandMapping

class GetSleepTimerCommand : BaseCommand() {
    override val payload: ByteArray? = null
    override val commandID: Int = EnumCommandMapping.GET_SLEEP_TIMER.bleCmd
}
