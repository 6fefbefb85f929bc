/*
 * Forwards logTag and port to syncGetFeedbackToneConfig on this device and returns its result,
 * which may be null.
 */
package com.quavorio.connect

import com.quavorio.command.one.bean.EnumFeedbackToneConfig
import com.quavorio.discover.bean.CombinedDevice

suspend fun CombinedDevice.syncGetFeedbackToneConfigWithTimeout(
    logTag: String,
    port: String
): EnumFeedbackToneConfig? {

    return syncGetFeedbackToneConfig(logTag, port)
}
