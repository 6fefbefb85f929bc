/*
 * Feedback-tone setter that, after a successful write, also records the on/off value as the V4
 * device's mic-detecting flag; other device types are left unchanged.
 */
package com.quavorio.command.calvolin.gatt

import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import java.util.LinkedList

class Gen2SetFeedbackToneCommand(private val isOn: Boolean) : SetFeedbackToneCommand(isOn) {

    override fun onBleWriteSuccess(device: BaseBTDevice<*, *>) {
        super.onBleWriteSuccess(device)
        (device as? V4BTDevice)?.isDetectingMic = this.isOn
    }

    /**
     * 本指令不等待响应，始终返回空的响应指令ID集合，加入的值被忽略
     */
    override val responseCommandIDs: MutableList<Byte>
        get() = LinkedList()
}
