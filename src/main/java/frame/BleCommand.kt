/*
 * A Command with Byte IDs that exposes raw bytes and a hex form, with no-op write callbacks, a
 * 6000 ms timeout, and no standby or queue displacement by default.
 */
package frame

import com.quavorio.discover.bean.bt.BaseBTDevice

interface BleCommand : Command<Byte> {
    fun data(): ByteArray
    fun dataHexString(): String

    fun onBleWriteSuccess(device: BaseBTDevice<*, *>) =  Unit
    fun onBleWriteFail(device: BaseBTDevice<*, *>) = Unit

    val displaceSameInQueue: Boolean get() = false

    val requestTimeoutMills: Long get() = 6000

    fun isAvailableInStandby(): Boolean = false
}
