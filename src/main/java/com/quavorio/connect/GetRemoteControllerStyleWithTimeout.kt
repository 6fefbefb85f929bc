package com.quavorio.connect

import com.quavorio.command.one.bean.RemoteControllerStyleRsp
import com.quavorio.discover.bean.CombinedDevice

/**
 * Delegates to getRemoteControllerStyle and passes a null result through unchanged.
 */
suspend fun CombinedDevice.syncGetRemoteControllerStyleWithTimeout(logTag: String): RemoteControllerStyleRsp? {
    return getRemoteControllerStyle(this, logTag)
}
