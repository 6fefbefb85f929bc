/*
 * Resolves a deferred from the reply to one Wi-Fi command on a device listener; replies to other
 * commands leave it pending.
 */
package com.quavorio.webview.models

import com.quavorio.command.one.EnumCommandMapping
import com.quavorio.command.one.bean.RearSpeakerVolumeResponse
import com.quavorio.discover.bean.CombinedDevice
import app.locale2.JsonUtils
import kotlinx.coroutines.CompletableDeferred
import app.device.listener.DeviceListener

/**
 * Waits for the Wi-Fi reply to [mapping] and hands the parsed
 * [RearSpeakerVolumeResponse] to [continuation], or null if parsing fails.
 */
class SoundbarFeatureCallback(
    private val mapping: EnumCommandMapping,
    private val combinedDevice: CombinedDevice,
    private val continuation: CompletableDeferred<RearSpeakerVolumeResponse?>
) : DeviceListener {

    override fun onRawCommand(cmd: String?, content: String?, port: String?, token: String?) {
        if (cmd == mapping.wifiCmd) {
            // Unregistering before parsing makes later replies to the same command skip this
            // listener, even when parsing fails.
            combinedDevice.removeListener(this)

            try {
                val object1 =
                    JsonUtils.fromJson(content!!, RearSpeakerVolumeResponse::class.java)
                continuation.complete(object1)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                // Completing with null lets the waiting caller resume instead of hanging on a bad
                // reply.
                continuation.complete(null)
            }
        }
    }
}
