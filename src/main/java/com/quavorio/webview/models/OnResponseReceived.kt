package com.quavorio.webview.models

import action.ActionResult

/**
 * 透传 Bravonix 事件应答数据
 *
 * @receiver OneBravonixAssistantHybridViewModel 视图模型
 * @param response 响应结果
 */
internal suspend fun OneBravonixAssistantHybridViewModel.onResponseReceived(
    response: ActionResult,
) {
    // 透传 Bravonix 事件应答数据
    helperWith().passThroughResponse(response = response)
}

fun OneHybridViewModel.onResponseReceived(response: ActionResult) {
    // Every ActionResult is handed on here, with no filtering.
    hybridV3Helper.U(response)
}
