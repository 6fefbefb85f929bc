/*
 * Extends CalvoLinDevice with a stricter discoverability check and a hotel-mode query that is
 * false when no Bluetooth device is present.
 */
package devices

import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.util.Tools

class BtV4DeviceValid(
    bleDevice: BaseBTDevice<*, *>? = null,
    offlineDummy: V4BTDevice? = null
) : CalvoLinDevice(bleDevice, offlineDummy) {

    /**
     * Discoverable only with a non-null device id that Tools.is2117Pid rejects, and only when the
     * parent check also passes.
     */
    override fun isBtDiscoverable(): Boolean {
        val deviceId = this.getDeviceId()
        return deviceId != null && !Tools.is2117Pid(deviceId) && super.isBtDiscoverable()
    }

    fun isHotelMode(): Boolean {
        return this.getBtDevice()?.isHotelMode == true
    }
}
