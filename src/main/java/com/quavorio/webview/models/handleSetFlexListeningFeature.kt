/*
 * Decodes the flex listening feature from the web JSON, writes it to the selected device as a
 * product setting, then reports the outcome through the callback.
 */
package com.quavorio.webview.models

import com.google.gson.JsonObject
import app.locale2.JsonUtils
import com.quavorio.webview.FlexListeningFeature

suspend fun handleSetFlexListeningFeature(
    data: JsonObject?,
    callback: (String, String?, Any?) -> Unit,
    model: OneHybridViewModel
) {

    try {
        val flexFeature: FlexListeningFeature? = data?.let { JsonUtils.fromJson(it.toString(), FlexListeningFeature::class.java) }
        // Null data leaves the device unchanged but still reports success "0".
        if (flexFeature != null) {
            // "0" turns the feature off, otherwise the output type is sent (1 by default)
            val value = if (flexFeature.enabled == true) (flexFeature.outputType ?: 1).toString() else "0"
            model.selectedDevice.setProdSetting(null, value, null, null, null)
        }
        callback("0", null, null)
    } catch (e: Throwable) {
        e.printStackTrace()
        callback("-1", e.message, null)
    }
}
