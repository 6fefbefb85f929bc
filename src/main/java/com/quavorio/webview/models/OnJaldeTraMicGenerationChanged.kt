package com.quavorio.webview.models

import com.quavorio.v5protocol.bean.devinfofeat.V5JaldeTraMicGenerationVersion

internal fun PortableV5HybridViewModel.onJaldeTraMicGenerationChanged(genVersion: V5JaldeTraMicGenerationVersion) {
    // Generation 6 is always stored under mic 1, others under their one-based index
    val index = if (genVersion.genVersion == 6) {
        1
    } else {
        genVersion.micIndex + 1
    }

    getMicEffectController().updateMicGenerationVersion(genVersion)
    // Generation 6 from any mic overwrites key 1; mic index 2, generation 5 writes key 3.
    getSessionState().genVersions[index] = genVersion.genVersion

    notifyStateChanged()
}
