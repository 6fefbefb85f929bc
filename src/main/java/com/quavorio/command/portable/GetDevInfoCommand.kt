/*
 * Sends command 0x11 and collects several 0x12 replies, each identified by its second payload
 * byte. responseCommandIDs holds the sub-IDs still outstanding. Each matching reply removes its ID
 * and is passed to PortableCommandProcessor.processCommand4, so a given sub-ID is accepted only
 * once. The request timeout is fixed at 1500 ms.
 */
package com.quavorio.command.portable

import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V2BTDevice
import frame.BleCommand

class GetDevInfoCommand : GeneralGattCommand() {

    init {
        commandID = 0x11.toByte()
        responseCommandIDs.add("".toInt(16).toByte())
        responseCommandIDs.add("42".toInt(16).toByte())
        responseCommandIDs.add("43".toInt(16).toByte())
        responseCommandIDs.add("44".toInt(16).toByte())
        responseCommandIDs.add("46".toInt(16).toByte())
        responseCommandIDs.add("47".toInt(16).toByte())
        responseCommandIDs.add("48".toInt(16).toByte())
        responseCommandIDs.add("".toInt(16).toByte())
        responseCommandIDs.add("".toInt(16).toByte())
    }

    override val requestTimeoutMills: Long
        get() = 1500L

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (device is V2BTDevice) {
            val payload: ByteArray? = receivedCommand.payload
            // 如果不相等，直接忽略掉
            if (0x12.toByte() != receivedCommand.commandID.toByte()) {
                return false
            }

            // Payloads of two bytes or fewer are rejected. payload[1] is the sub-ID matched
            // against the outstanding list.
            if (payload != null && payload.size > 2) {
                var isExist = false

                // 是否在需要收集的范围之内
                for (id in responseCommandIDs) {
                    // Example: a second byte of 0x42 matches the ID added from "42". That ID is
                    // then removed, so a repeated 0x42 reply returns false.
                    if (id.toByte() == payload[1]) {
                        // 移除对应的反馈码
                        responseCommandIDs.remove(id.toByte())
                        isExist = true
                        // Leaving the loop right after remove means the list is not iterated again
                        // after it has been modified.
                        break
                    }
                }

                if (isExist) {
                    PortableCommandProcessor.processCommand4(device, receivedCommand)
                }

                // The return value shows only whether the sub-ID was still outstanding; the result
                // of processCommand4 is not used.
                return isExist

            }
        }
        return false
    }

}
