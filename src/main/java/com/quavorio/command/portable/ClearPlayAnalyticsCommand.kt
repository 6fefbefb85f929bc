/*
 * Sends command 0x01 with payload 0x96, 0x00; 0x96 is also the reply ID that
 * ReqPlayAnalyticsCommand accepts.
 */
package com.quavorio.command.portable

import com.quavorio.command.common.GeneralGattCommand

class ClearPlayAnalyticsCommand : GeneralGattCommand() {

    init {
        commandID = 0x01.toByte()
        payload = byteArrayOf(0x96.toByte(), 0x00)
    }

}
