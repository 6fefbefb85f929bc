/*
 * Sets command ID 0x81 and inherits every other GeneralGattCommand default.
 */
package com.quavorio.command.calvolin.gatt

import com.quavorio.command.common.GeneralGattCommand

class ReqPhoneMacAddressCommand : GeneralGattCommand() {
    init {
        commandID = (0x81).toByte()
    }
}
