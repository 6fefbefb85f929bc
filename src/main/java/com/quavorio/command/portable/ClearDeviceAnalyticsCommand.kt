/*
 * Sends command 0x01 with payload 0x94, 0x00; 0x94 is also the reply ID that
 * ReqDeviceAnalyticsCommand accepts.
 */
package com.quavorio.command.portable

import com.quavorio.command.common.GeneralGattCommand

class ClearDeviceAnalyticsCommand : GeneralGattCommand() {

    init {
        commandID = 0x01.toByte()
        payload = byteArrayOf(0x94.toByte(), 0x00)
    }

}
