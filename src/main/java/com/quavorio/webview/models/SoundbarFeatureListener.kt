/*
 * Turns device raw-command callbacks into a result for a waiting coroutine. When a reply matching
 * the mapping's Wi-Fi command arrives, the listener detaches itself and completes the deferred
 * with the parsed content, or with null if parsing fails.
 */
package com.quavorio.webview.models

import com.quavorio.command.one.EnumCommandMapping
import com.quavorio.discover.bean.CombinedDevice
import app.locale2.JsonUtils
import kotlinx.coroutines.CompletableDeferred
import app.device.listener.DeviceListener

class SoundbarFeatureListener(
    private val mapping: EnumCommandMapping,
    private val device: CombinedDevice,
    private val continuation: CompletableDeferred<Any?>,
) : DeviceListener {

    // Completes the pending request once the reply to the mapped Wi-Fi command arrives.
    override fun onRawCommand(
        cmd: String?,
        content: String?,
        port: String?,
        token: String?
    ) {
        // Other commands are ignored, and the listener stays registered.
        if (cmd == mapping.wifiCmd) {
            // Removing the listener first keeps a repeated reply from being handled again.
            device.removeListener(this)
            try {
                val value = JsonUtils.fromJson(content!!, Unit::class.java)
                continuation.complete(value)
            } catch (e: Exception) {
                e.printStackTrace()
                // A parse failure, including null content hitting the `!!`, still completes the
                // deferred, so the awaiting caller resumes.
                continuation.complete(null)
            }
        }
    }
}
