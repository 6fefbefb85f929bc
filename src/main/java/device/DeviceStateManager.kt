package device

import app.upnp.DeviceManager
import com.quavorio.bean.AuthDevice
import com.quavorio.discover.util.Tools

/**
 * Keeps the Alexa sign-in state of the Wi-Fi speakers, found by their device CRC
 * (AuthDevice.deviceCrc).
 */
class DeviceStateManager private constructor() {

    /** Marks each known Wi-Fi device whose CRC is [crc] as signed in or out; a null or unknown CRC changes nothing. */
    fun updateLoginState(crc: String?, loggedIn: Boolean) {
        DeviceManager.getInstance().getDevices()
            .filter { Tools.isSameCrc(AuthDevice(it).deviceCrc, crc) }
            .forEach { it.bAlexaLogin = loggedIn }
    }

    companion object {
        private val instance = DeviceStateManager()

        @JvmStatic
        fun getInstance(): DeviceStateManager = instance
    }
}
