package com.quavorio.connect

import com.quavorio.command.calvolin.gatt.ota.req.ReqDfuCancelCommand
import com.quavorio.discover.bean.CalvoLinDevice

/**
 * Sends the DFU cancel (0x28) over [protocol] and waits for its 0x00 reply, as
 * syncApplyDfuWithTimeout waits for the apply's; false when no reply comes.
 */
suspend fun CalvoLinDevice.syncDfuCancelWithTimeout(protocol: Int): Boolean =
    sendCmdSync<Boolean?>(ReqDfuCancelCommand(), commandParser = {
        if (it.commandID == 0.toByte()) true else null
    }, protocol = protocol) == true
