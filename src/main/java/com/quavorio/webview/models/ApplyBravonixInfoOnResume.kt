package com.quavorio.webview.models

import com.quavorio.command.one.bean.DeviceBravonixBroadcastInfo

internal fun OneBravonixAssistantHybridViewModel.applyBravonixInfoOnResume(bravonixInfo: DeviceBravonixBroadcastInfo?) {
    // Null input, or info that maps to null, sends nothing.
    toBravonixInfo(bravonixInfo ?: return)?.let { sendBravonixInfo(it) }
}
