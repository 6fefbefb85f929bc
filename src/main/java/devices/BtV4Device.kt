package devices

import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice

/**
 * Both sources may be null, and all behavior comes from CalvoLinDevice.
 */
class BtV4Device(
    bleDevice: BaseBTDevice<*, *>? = null,
    offlineDummy: V4BTDevice? = null
) : CalvoLinDevice(bleDevice, offlineDummy)
