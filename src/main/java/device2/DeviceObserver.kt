/*
 * Two Wi-Fi presence callbacks for a device; each accepts a null item.
 */
package device2

import com.galsaza.model.DeviceItem

interface DeviceObserver {
    fun onWifiOnline(deviceItem: DeviceItem?)
    fun onWifiOffline(deviceItem: DeviceItem?)
}
