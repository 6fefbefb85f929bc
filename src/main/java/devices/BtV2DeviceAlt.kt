/*
 * Pairs an optional BLE device with an optional offline V2BTDevice, leaving all behavior to
 * V2DeviceProxy.
 */
package devices

import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V2BTDevice

class BtV2DeviceAlt(
    bleDevice: BaseBTDevice<*, *>? = null,
    offlineDummy: V2BTDevice? = null
) : V2DeviceProxy(bleDevice, offlineDummy)
