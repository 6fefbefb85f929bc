package devices

import app.upnp.DeviceManager
import com.galsaza.app.ZentaliaApplication
import dnssd.ServiceInfo

/**
 * Hands the speakers that mDNS reports to the UPnP side, which keeps the Wi-Fi devices. The
 * service's uuid has the UPnP form ("uuid:..."), so it names the same device there.
 */
object DeviceDiscovery {

    /**
     * A speaker that UPnP knows re-reads its status at the address mDNS gives; an unknown one is
     * looked for with a UPnP search, whose answer adds it.
     */
    @JvmStatic
    fun add(serviceInfo: ServiceInfo) {
        val uuid = serviceInfo.uuid ?: return
        if (DeviceManager.getInstance().getDevice(uuid) != null) {
            ZentaliaApplication.upnpListener?.updateDeviceInfo(uuid, serviceInfo.ip)
        } else {
            ZentaliaApplication.instance?.upnpManager?.executeSearch()
        }
    }

    /** A speaker that mDNS reports gone is removed as UPnP removes one. */
    @JvmStatic
    fun remove(serviceInfo: ServiceInfo) {
        val uuid = serviceInfo.uuid ?: return
        ZentaliaApplication.upnpListener?.removeDeviceByUuid(uuid)
    }
}
