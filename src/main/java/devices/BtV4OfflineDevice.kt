package devices

import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice

/**
 * Same shape as BtV4Device, with all behavior coming from CalvoLinDevice.
 */
class BtV4OfflineDevice(
    bleDevice: BaseBTDevice<*, *>? = null,
    offlineDummy: V4BTDevice? = null
) : CalvoLinDevice(bleDevice, offlineDummy)
