package device.control

import com.quavorio.command.common.GeneralGattCommand

/**
 * Returns nothing, so the result of a send cannot be seen from this call.
 */
interface GattCommandSender {
    /**
     * 向 GATT 发送一条命令。
     *
     * @param sendCommand 要通过 GATT 发送的具体命令对象。
     */
    fun sendGattCommand(sendCommand: GeneralGattCommand)

}
