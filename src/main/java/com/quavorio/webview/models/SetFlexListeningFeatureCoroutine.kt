/*
 * Parses flex listening JSON into a setting code, applies it to the selected device, and reports
 * "0" through the callback, or "-1" with the message when anything throws.
 */
package com.quavorio.webview.models

import com.google.gson.JsonObject
import com.quavorio.discover.util.Tools
import com.quavorio.webview.FlexListeningFeature
import app.locale2.JsonUtils

internal suspend fun setFlexListeningFeature(
    model: OneCommanderGroupHybridViewModel,
    data: JsonObject?,
    callback: (String, String?, Any?) -> Unit
) {
    try {
        data?.let {
            // For example, enabled=true with no outputType yields "1", while enabled=null counts
            // as off and yields "0".
            JsonUtils.fromJson(it.toString(), FlexListeningFeature::class.java)
                ?.also { feature ->
                    // "0" turns the feature off; otherwise the output type is sent, defaulting to 1
                    val boolCode = if (feature.enabled != true) "0" else
                        ((feature.outputType ?: 1).toString())

                    model.getSelectedDevice().setProdSetting(
                        null,
                        boolCode,
                        null,
                        null,
                        Tools.getPort2(model.getSelectedDevice()),
                    )
                }
        }
        // This is also reached when data is null or parsing gives null, which reports success
        // without touching the device.
        callback("0", null, null)
    } catch (t: Throwable) {
        t.printStackTrace()
        callback("-1", t.message, null)
    }
}
