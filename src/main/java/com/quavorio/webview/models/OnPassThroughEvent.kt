package com.quavorio.webview.models

/**
 * 透传 Bravonix 事件通知
 *
 * @receiver OneBravonixAssistantHybridViewModel 视图模型
 * @param channel    通道
 * @param event      事件
 * @param properties 事件属性
 */
internal suspend fun OneBravonixAssistantHybridViewModel.onPassThroughEvent(
    channel: String,
    event: String,
    properties: String?,
) {
    // 透传 Bravonix 事件通知
    helper.notifyFusionEvent(channel = channel, event = event, properties = properties)
}
