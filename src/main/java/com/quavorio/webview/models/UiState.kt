/*
 * Immutable snapshot of screen state (colour picker, ultimate light, device info and soundbar
 * feature), where each field defaults to a newly constructed instance.
 */
package com.quavorio.webview.models

import com.quavorio.command.one.bean.ColorPicker
import com.quavorio.command.one.bean.UltimateLight
import com.quavorio.webview.DeviceInfo
import com.quavorio.webview.SoundbarFeature

data class UiState(
    val colorPicker: ColorPicker = ColorPicker(),
    val ultimateLight: UltimateLight = UltimateLight(),
    val jsDevInfo: DeviceInfo = DeviceInfo(),
    val jsSoundbarFeature: SoundbarFeature = SoundbarFeature()
)
