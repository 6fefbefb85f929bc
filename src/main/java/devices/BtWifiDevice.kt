/*
 * Combines an optional BLE device, Wi-Fi DeviceItem and offline DeviceItem, all defaulting to
 * null, under CombinedDevice.
 */
package devices

import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.galsaza.model.DeviceItem

class BtWifiDevice(
    bleDevice: BaseBTDevice<*, *>? = null,
    wifiDevice: DeviceItem? = null,
    offlineDummy: DeviceItem? = null
) : CombinedDevice(bleDevice, wifiDevice, offlineDummy)
