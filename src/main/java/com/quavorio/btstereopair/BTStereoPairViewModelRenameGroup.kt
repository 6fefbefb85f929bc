/*
 * Renames an existing stereo group through the routine that matches the device type, then logs the
 * outcome.
 */
package com.quavorio.btstereopair

import android.content.Context
import com.quavorio.getDeviceKind
import com.quavorio.connect.renameHomeStereo
import com.quavorio.connect.syncGen3RenameStereoWithTimeout
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.log.DebugLog2

/**
 * Only CalvoLin and HomeV5 devices are handled, and any other type gives false. The result is only
 * logged, not returned, so callers can't tell success from failure.
 */
internal suspend fun BTStereoPairViewModel.renameGroup(
    device: BaseDevice<*, *, *, *, *, *>,
    truncateName: String,
    context: Context,
) {
    val result: Boolean = when (device) {
        is CalvoLinDevice -> {
            device.syncGen3RenameStereoWithTimeout(truncateName, device.getDeviceKind())
        }
        is HomeV5DeviceInfo -> {
            renameHomeStereo(device, context, device.getDeviceKind(), truncateName)
        }
        else -> false
    }
    DebugLog2.debug("BTStereoPairViewModel") {
        "renameGroup viewmodel device[${device.uuid}] type[${device.javaClass.simpleName}] newName = $truncateName result = $result"
    }
}
