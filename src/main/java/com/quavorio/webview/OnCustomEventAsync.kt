/*
 * Passes a hybrid page event from a DeviceControlHybridActivity to its view model's suspending
 * handler and returns that handler's result unchanged.
 */
package com.quavorio.webview

import com.google.gson.JsonObject

/**
 * 交给当前的ViewModel处理，没有ViewModel时返回null
 */
internal suspend fun onCustomEventAsync(dchvActivity: DeviceControlHybridActivity, event: String?, data: JsonObject?, callback: (code: String, err: String?, data: Any?) -> Unit): Boolean? {
    return dchvActivity.hybridViewModel?.processCustomEventAsync(dchvActivity, event, data, callback)
}
