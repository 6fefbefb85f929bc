/*
 * Turns a campaign-banner fetch result into a callback reply. Success sends code "0" with the
 * banner JSON; otherwise it sends "-1" with the error message and logs the exception.
 */
package com.quavorio.webview.models

import com.google.gson.JsonObject
import com.quavorio.log.DebugLog2
import org.json.JSONObject

suspend fun IHybridViewModel<*, *, *, *, *, *, *>.handleGetCampaignBannerInfo(
    bannersResult: Result<JsonObject>,
    callback: (String, String?, JSONObject?) -> Unit,
    data: JsonObject
) {
    val bannerList = bannersResult.getOrNull()
    if (bannersResult.isSuccess && bannerList != null) {
        // The Gson object is reparsed from its string form into an org.json JSONObject for the
        // callback.
        callback("0", "success", JSONObject(bannerList.toString()))
    } else {
        callback("-1", bannersResult.exceptionOrNull()?.message, null)
        // The log includes the selected device's uuid and the request data.
        bannersResult.exceptionOrNull()?.let { e ->
            DebugLog2.errorWithThrowable(tag, e) {
                "handleGetCampaignBannerInfo() >>> uuid[${selectedDevice?.uuid}] data:$data"
            }
        }
    }
}
