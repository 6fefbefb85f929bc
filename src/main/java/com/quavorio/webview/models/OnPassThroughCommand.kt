package com.quavorio.webview.models

/**
 * 透传 Bravonix 命令
 *
 * @receiver OneBravonixAssistantHybridViewModel 视图模型
 * @param command 命令字
 * @param payload 参数字符串
 */
internal suspend fun OneBravonixAssistantHybridViewModel.onPassThroughCommand(
    command: String,
    payload: String?,
) {
    // 透传 Bravonix 命令
    helper.notifyFusionCommand(command = command, payload = payload)
}
