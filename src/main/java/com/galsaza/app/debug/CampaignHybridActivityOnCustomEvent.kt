/*
 * Routes custom events from the hybrid campaign page to CampaignHybridActivity handlers.
 */
package com.galsaza.app.debug

import com.google.gson.JsonObject

suspend fun CampaignHybridActivity.onCustomEvent(
    event: String?,
    data: JsonObject,
    callback: (String, String, Any) -> Unit
) {
    // A null event or any unlisted event name falls through and does nothing. Both browser event
    // names share one handler, which receives the event name so it can tell them apart.
    when (event) {
        "enterBrowser", "enterBrowserWebPage" -> {
            enterBrowser(this, event, data, callback)
        }
        "sendCampaignBannerEventAction" -> {
            //发送活动横幅操作事件
            sendCampaignBannerEventAction(data, callback)

        }
    }
}
