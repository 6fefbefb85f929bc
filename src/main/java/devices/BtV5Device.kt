/*
 * Reports battery level and charging state from the battery info of the wrapped device, and only
 * when that device is a DefaultV5BTDevice.
 */
package devices

import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.bean.bt.DefaultV5BTDevice

class BtV5Device(
    btDevice: AbstractBTDeviceInfo?,
    offlineDummy: AbstractBTDeviceInfo?
) : V5DeviceSession<AbstractBTDeviceInfo>(btDevice, offlineDummy) {

    override fun getBtDevice(): DefaultV5BTDevice? {
        return getBtInstance() as? DefaultV5BTDevice
    }

    /**
     * Readings below 95 pass through and anything 95 or above reports 100, so 94 stays 94 and 96
     * becomes 100; missing info gives 0.
     */
    override val batteryLevel: Int
        get() = getBtDevice()?.batteryInfo?.batteryLevel?.let { version ->
            if (version < 95) version else 100
        } ?: 0

    override val isCharging: Boolean
        get() = getBtDevice()?.batteryInfo?.isCharging == true
}
