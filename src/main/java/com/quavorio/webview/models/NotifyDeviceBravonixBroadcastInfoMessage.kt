/*
 * Wraps a tag and broadcast-info notification as a function, so the log text is only built when
 * something invokes it.
 */
package com.quavorio.webview.models

import com.quavorio.command.one.bean.NotifyDeviceBravonixBroadcastInfo

internal class NotifyDeviceBravonixBroadcastInfoMessage(
    private val tag: String,
    private val info: NotifyDeviceBravonixBroadcastInfo,
) : () -> String {
    override fun invoke(): String {
        return "$tag() >>> awaitNotifyDeviceBravonixBroadcastInfo#notifyDeviceBravonixBroadcastInfo: $info"
    }
}
