package com.quavorio.webview.models.cam

import com.quavorio.v5protocol.bean.devinfofeat.V5LightingStatus

/**
 * 更新发送床头床灯开启或关闭状态
 *
 *
 * @param isOpened 是否开启
 * @param callback Callback to return operation result to the web side
 */
internal suspend fun CamV5HybridViewModel.applyBedSideLampLightingStatus(
    isOpened: Boolean,
    callback: (String, String?, Any?) -> Unit
) {
    val syncingStatus = if (isOpened) {
        V5LightingStatus.SyncingStatus.IN_SYNCING
    } else {
        V5LightingStatus.SyncingStatus.NOT_SYNCING
    }
    // Opening the lamp turns device lighting off and marks it syncing. isOpened=true sends
    // enabled=false with IN_SYNCING, and false sends enabled=true with NOT_SYNCING.
    val enableLighting = !isOpened
    val lightingStatus = V5LightingStatus(enableLighting, isOpened, syncingStatus)

    getSelectedDevice().asyncSetDevInfoFeat(arrayOf(lightingStatus), getSelectedDevice().isBtBusy())

    callback("0", null, null)

}
