package com.quavorio.webview.models

import com.quavorio.log.DebugLog2
import com.quavorio.v5protocol.bean.devinfofeat.V5LightColorPresets
import com.quavorio.webview.LightColorPresets

internal fun PortableV5HybridViewModel.onLightColorPresets(presets: V5LightColorPresets) {
    DebugLog2.debug("PortableV5HybridViewModel") {
        "onLightColorPresets() >>> presetId: ${presets.presetId}"
    }
    // Only presetId is forwarded; the protocol bean is rebuilt as LightColorPresets for
    // notifyLightColorPresets2.
    presets.run { LightColorPresets(presetId) }.let { notifyLightColorPresets2(it) }
}
