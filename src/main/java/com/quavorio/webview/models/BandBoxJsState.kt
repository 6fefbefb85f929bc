/*
 * Groups the band box state shown to the web page. Stem separation and tool status can be
 * reassigned, while model, mic and device info are fixed at construction.
 */
package com.quavorio.webview.models

import com.quavorio.webview.DeviceInfo
import com.quavorio.webview.JsAIStemSeparation
import com.quavorio.webview.JsBandBoxMicInfo
import com.quavorio.webview.JsBandBoxModelInfo
import com.quavorio.webview.JsBandBoxToolsStatus

data class BandBoxJsState(
    // AI分轨功能
    var aiStemSeparation: JsAIStemSeparation,
    // BandBox 基础信息
    val bandBoxModelInfo: JsBandBoxModelInfo,
    // 麦克风基础信息
    val currentMicInfo: JsBandBoxMicInfo,
    // 设备信息
    val devInfo: DeviceInfo,
    // 所有工具状态
    var bandboxToolsStatus: JsBandBoxToolsStatus
)
