/*
 * Adds wireless mic checks to a CalvoLinDevice, reading OTA flags, connection status, the enable
 * flag and mic versions from wirelessMicInfo.
 */
package devices

import com.quavorio.command.calvolin.gatt.mic.EnumMicConnection
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.log.debug

class WirelessMicDevice(
    bleDevice: BaseBTDevice<*, *>? = null,
    offlineDummy: V4BTDevice? = null
) : CalvoLinDevice(bleDevice, offlineDummy) {

    companion object

    /**
     * True when wirelessMicInfo exists and mic 1's OTA flag is not zero; isMic2OtaAvailable does
     * the same for mic 2, and isAnyMicOtaAvailable accepts either.
     */
    fun isMic1OtaAvailable(): Boolean =
        wirelessMicInfo != null && wirelessMicInfo?.mic1CanOTA?.toInt() != 0

    fun isMic2OtaAvailable(): Boolean =
        wirelessMicInfo != null && wirelessMicInfo?.mic2CanOTA?.toInt() != 0

    /**
     * Ready needs all three conditions: a connection status other than NOT_CONNECTED, a wireless
     * mic flag that is true (missing counts as false), and a version for at least one mic; the
     * three values are logged before returning.
     */
    fun isWirelessMicReady(): Boolean {
        val micConnected = wirelessMicInfo?.micConnectStatus != EnumMicConnection.NOT_CONNECTED.value
        val wirelessMicEnable = wirelessMicInfo?.wirelessMic ?: false
        val hasMicVersion = wirelessMicInfo?.mic1Version != null || wirelessMicInfo?.mic2Version != null
        debug("CalvoLinDev") {
            "micConnected: $micConnected, wirelessMicEnable: $wirelessMicEnable, hasMicVersion: $hasMicVersion"
        }
        return micConnected && wirelessMicEnable && hasMicVersion
    }

    fun isAnyMicOtaAvailable(): Boolean {
        return isMic1OtaAvailable() || isMic2OtaAvailable()
    }
}
