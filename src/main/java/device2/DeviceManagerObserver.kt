package device2

import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.ObjectUtils
import com.quavorio.bean.AuthDevice
import com.quavorio.log.DebugLog
import com.galsaza.action.ActionCallback
import com.galsaza.action.DeviceSettingRequests
import com.galsaza.app.DateTimes
import com.galsaza.model.DeviceItem
import com.galsaza.model.rightfrag_obervable.RightFragMenuNotifier
import com.galsaza.utils.DstUtils
import app.upnp.DeviceManager

/**
 * Passes device online/offline notifications on to the rest of the app.
 *
 * When a device comes online ([onWifiOnline]) this observer:
 * 1. Registers the device in [DeviceManager].
 * 2. Sends the current time zone and DST state to the device via
 *    [DeviceSettingRequests.setSysSetting].
 *
 * When a device goes offline ([onWifiOffline]) it logs it and, after a short delay,
 * notifies the right-hand menu.
 */
class DeviceManagerObserver : DeviceObserver {
    private val tag = "'DeviceManagerObserver'"
    override fun onWifiOnline(deviceItem: DeviceItem?) {
        if (deviceItem != null) {
            // Marked as master before registration, so the manager stores the item with this
            // value.
            deviceItem.pendSlave = "master"
        }
        // A null item is passed on as is, with a null uuid as its key.
        DeviceManager.getInstance().addDevice(
            deviceItem?.uuid,
            deviceItem
        )
        // Created once, on the first online event, and then kept; the offline path builds its own
        // handler.
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
        // Flagged as Wi-Fi authenticated; its CRC identifies the device in the log line.
        val auThdevice = AuthDevice(deviceItem)
        auThdevice.isWifiDeviceAuth = true
        DebugLog.info(
            tag,
            "DeviceManagerObserver wifi online " + auThdevice.deviceCrc + " " + deviceItem?.speakerName + " " + deviceItem?.IP + " " + ObjectUtils.toString(
                deviceItem
            )
        )
        // Runs after registration; returns at once for a null item, so nothing is sent.
        syncSysSetting(deviceItem)
    }

    override fun onWifiOffline(deviceItem: DeviceItem?) {
        val auThdevice = AuthDevice(deviceItem)
        DebugLog.info(
            tag,
            "DeviceManagerObserver wifi offline " + auThdevice.deviceCrc + " " + deviceItem
        )
        // Posted to the main looper 1500 ms later, so the menu update runs on the main thread
        // whatever thread reported the event.
        Handler(Looper.getMainLooper()).postDelayed({ this.resetRightFragment() }, 1500)
    }

    private fun resetRightFragment() {
        RightFragMenuNotifier.getInstance().notifyErrorDeviceRemoved()
    }

    private fun syncSysSetting(devItem: DeviceItem?) {
        if (devItem == null) return
        DebugLog.info("Device", "makeDeviceSetSysSetting:Request:" + devItem.IP)
        val timeZoneId = DateTimes.getTimeZoneId()
        // Any nonzero DST offset counts as DST in effect, for example 1.0 gives true and 0.0 gives
        // false.
        val isDst = DstUtils.getDstOffsetHours() != 0f
        DeviceSettingRequests.setSysSetting(devItem.IP, timeZoneId, isDst, SysSettingCallback())
    }

    /**
     * Only logs the outcome; a failed sync is not retried.
     */
    private class SysSettingCallback : ActionCallback {
        override fun onSuccess(msg: String) {
            DebugLog.info("Device", "makeDeviceSetSysSetting:Success:" + msg)
        }

        override fun onFailure(error: Throwable) {
            DebugLog.info("Device", "makeDeviceSetSysSetting:Failed:" + error.getLocalizedMessage())
        }
    }

    private var handler: Handler? = null
}
