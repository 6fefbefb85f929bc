/*
 * Maps a device object to an integer code by its runtime type; branches are tested top to bottom,
 * so the first matching type wins, and null or any unlisted type gives 28. Wireless mic devices
 * get 16 when a Tools check on the device holds, otherwise a code derived from their deviceId.
 */
package app.util2

import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.util.Tools
import devices.BtV4Device
import devices.BtV4DeviceValid
import devices.WirelessMicDevice

/**
 * 设备类型代码解析器。
 */
object DeviceCodeResolver {
    /**
     * 根据设备类型返回对应的设备码。
     */
    fun resolveDeviceCode(device: BaseDevice<*, *, *, *, *, *>?): Int = when (device) {
        is CombinedDevice -> 26
        is BtV4DeviceValid -> 26
        is WirelessMicDevice -> {
            if (Tools.isWirelessConnectedNotMaster(device)) {
                16
            } else {
                codeForPid(device.deviceId)
            }
        }
        is BtV4Device -> 25
        is V2DeviceProxy -> 16
        is PartyBandDevice -> 26
        is PortableV5Device -> 26
        is HomeV5DeviceInfo -> 26
        else -> 28
    }

    /**
     * Checks run in order: any of the first three Tools tests on pid gives 16, otherwise is2062 or
     * is2063 gives 24, otherwise 22.
     */
    private fun codeForPid(pid: String?): Int = when {
        Tools.isEmptyToken(pid) || Tools.isEmptyId(pid) || Tools.isEmptyTitle(pid) -> 16
        Tools.is2062(pid) || Tools.is2063(pid) -> 24
        else -> 22
    }
}
