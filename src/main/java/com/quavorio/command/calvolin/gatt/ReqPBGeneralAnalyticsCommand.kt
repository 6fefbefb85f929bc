/*
 * Defines a GATT request with command ID 0xB1 and no payload that expects a 0xB2 reply within 200
 * ms. For a V4BTDevice, onNotify logs the frame and empties responseCommandIDs once a 0xB2 frame
 * arrives. It returns false in every case. The companion helpers let callers recognise that ack
 * and check whether a paged transfer has finished.
 */
package com.quavorio.command.calvolin.gatt

import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.log.DebugLog
import frame.BleCommand

class ReqPBGeneralAnalyticsCommand : GeneralGattCommand() {
    init {
        commandID = (0xB1).toByte()
        payload = null
        responseCommandIDs.add((0xB2).toByte())
    }

    override val requestTimeoutMills: Long
        get() = 200L

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (device is V4BTDevice) {
            DebugLog.debug(TAG, "onNotify() >>> ${receivedCommand.dataHexString()}")
            if (isAckReceived(receivedCommand)) {
                responseCommandIDs.clear()
            }
        }
        return false
    }

    companion object {
        private const val TAG = "ReqPBGeneralAnalyticsCommand"
        /**
         * Passes countInThisPkg to the callback before comparing; for example, receivedPkgs 3 with
         * totalPkgCount 3 returns true, while 2 returns false.
         */
        fun isLastAck2(receivedPkgs: Int, countInThisPkg: Int, totalPkgCount: Int, countInThisPkgCb: (Int) -> Unit): Boolean {
            DebugLog.debug(TAG, "isLastAck() >>> totalPkgCount[$totalPkgCount] countInThisPkg[$countInThisPkg] receivedPkgs[$receivedPkgs]")
            countInThisPkgCb.invoke(countInThisPkg)
            return receivedPkgs >= totalPkgCount
        }

        fun isAckReceived(rsp: BleCommand): Boolean {
            return (0xB2).toByte() == rsp.commandID
        }
    }
}
