/*
 * Caches the secondary's info together with the main device and the co-device found for it by
 * Tools.findMatchingCoDevice.
 */
package com.quavorio.btstereopair

import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.info.PortableSecondaryInfo

suspend fun savePortableGroupInfo(info: PortableSecondaryInfo, mainDevice: BaseDevice<*, *, *, *, *, *>) {
    // The V2DeviceProxy cast throws ClassCastException for any other device type before saving.
    com.quavorio.oobe.wifi.LocalCacheAdapter.savePortableSecondaryInfo(
        info,
        com.galsaza.app.ZentaliaApplication.instance,
        mainDevice as com.quavorio.discover.bean.V2DeviceProxy,
        com.quavorio.discover.util.Tools.findMatchingCoDevice(mainDevice as com.quavorio.discover.bean.V2DeviceProxy)
    )
}
