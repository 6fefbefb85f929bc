/*
 * Runs a connect or disconnect action on the worker dispatcher under a time limit. It then reports
 * the outcome to the callback as JSON and clears the device.
 */
package com.quavorio.webview.models

import com.blankj.utilcode.util.Utils
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.util.Tools
import com.quavorio.webview.ConnectDeviceResult
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject
import app.thread.AppDispatchers

suspend fun IHybridViewModel<*, *, *, *, *, *, *>.handleConnectDisconnectDevice(
    callback: (String, String?, JSONObject?) -> Unit,
    device: BaseDevice,
    connector: ConnectAction
) {
    // If the action runs past 15000 ms, withTimeoutOrNull returns null, and the elvis operator
    // turns that into false.
    val result = withTimeoutOrNull(15000L) {
        withContext(AppDispatchers.worker) {
            connector.execute(Utils.getApp())
        }
    } ?: false
    callback.respond(
        Tools.toJsonObject(
            ConnectDeviceResult(
                connected = result,
                errorCode = if (!result) 0 else null
            )
        )
    )
    // This runs after the response is sent, whether the action succeeded or not.
    clearDevice(device)
}
