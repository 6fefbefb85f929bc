/*
 * Requests the feedback-tone setting with command 0xF1 and accepts a 0xF2 reply with a non-empty
 * payload. A valid reply is handed to CalvoLinGattCommandProcessor.processCommand2, and the first
 * value of the pair it returns becomes the result of onNotify.
 */
package com.quavorio.command.calvolin.gatt

import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import frame.BleCommand

/**
 * 获取 CalvoLin 的“麦克风侦测音”配置
 */
class GetFeedbackToneCommand : GeneralGattCommand() {

    companion object {

        private const val TAG = "GetFeedbackToneCommand"

        fun BleCommand.isValidResponse(): Boolean {
            return this.commandID == 0xF2.toByte() && !Tools.isNullOrEmptyBytes(this.payload)
        }
    }

    init {
        commandID = 0xF1.toByte()
        responseCommandIDs.add(0xF2.toByte())
    }

    /**
     * 默认应该根据产品的蓝牙传输速度来进行配置，此处只是建议值。
     */
    override val requestTimeoutMills: Long
        get() = 6000L

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        // Non-V4 devices are rejected before the reply is logged or parsed.
        if (device !is V4BTDevice) {
            return false
        }
        DebugLog.debug(TAG, "onNotify:${receivedCommand.dataHexString()}")
        val response = receivedCommand.isValidResponse()
        return if (response) {
            DebugLog.debug(TAG, "onNotify() >>> success")
            // The expected reply IDs are cleared before processing, so they stay cleared even when
            // the processor asks for more data.
            responseCommandIDs.clear()
            //返回是否需要等待后续数据
            return CalvoLinGattCommandProcessor.processCommand2(device, receivedCommand).first
        } else {
            DebugLog.debug(TAG, "onNotify() >>> illegal")
            false
        }
    }
}
