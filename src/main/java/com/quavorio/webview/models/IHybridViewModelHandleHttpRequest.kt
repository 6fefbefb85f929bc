/*
 * Runs an HTTP request described by a JSON object and reports the outcome through a callback.
 * ApiHelper.request runs on the default dispatcher with the view model's coroutine scope. A failed
 * response goes to sendError with the response's error. A successful body is offered to the
 * callback as a JSON object, otherwise as a JSON array, otherwise through sendResult with no
 * value.
 */
package com.quavorio.webview.models

import com.google.gson.JsonObject
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.webview.models.protocol.ApiHelper
import com.quavorio.webview.models.protocol.JsonConverter
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import app.thread.AppDispatchers

internal suspend fun <GattBusiness, SppBusiness, BTDeviceType : BaseBTDevice<Role, BravoNixRole>, Role, BravoNixRole, OfflineDummyType, DeviceType : BaseDevice<out GattBusiness, out SppBusiness, out BTDeviceType, Role, BravoNixRole, OfflineDummyType>> IHybridViewModel<GattBusiness, SppBusiness, BTDeviceType, Role, BravoNixRole, OfflineDummyType, DeviceType>.handleHttpRequest(
    callback: (String, String?, Any?) -> Unit,
    jObj: JsonObject,
) {
    // The suspend call hands work off the caller's context and resumes here with the response.
    val response = withContext(AppDispatchers.getDefaultDispatcher()) {
        ApiHelper.request(jObj, getCoroutineScope())
    }

    // The body is never read on failure.
    if (!response.isSuccess) {
        sendError(callback, response.error())
        return
    }

    val body = response.body()
    val jsonObj: JSONObject? = if (body != null) {
        JsonConverter.parseJSONObject(body)
    } else null
    // The array parse runs even when the object parse succeeded; the when below prefers the
    // object.
    val jsonArray: JSONArray? = if (body != null) {
        JsonConverter.toJSONArray(body)
    } else null

    when {
        jsonObj != null -> sendResult(callback, jsonObj)
        jsonArray != null -> sendResult(callback, jsonArray)
        else -> sendResult(callback)
    }
}
