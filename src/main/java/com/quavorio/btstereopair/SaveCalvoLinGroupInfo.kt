package com.quavorio.btstereopair

import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.info.CalvoLinSecondaryInfo

/**
 * mainDevice must be a CalvoLinDevice. Any other type throws ClassCastException before anything is
 * saved.
 */
suspend fun saveCalvoLinGroupInfo(info: CalvoLinSecondaryInfo, mainDevice: BaseDevice<*, *, *, *, *, *>) {
    com.quavorio.oobe.wifi.LocalCacheAdapter.saveCalvoLinSecondaryInfo(
        info,
        com.galsaza.app.ZentaliaApplication.instance,
        mainDevice as com.quavorio.discover.bean.CalvoLinDevice,
        com.quavorio.discover.util.Tools.findMatchingCalvoLinCoDevice(mainDevice as com.quavorio.discover.bean.CalvoLinDevice)
    )
}
