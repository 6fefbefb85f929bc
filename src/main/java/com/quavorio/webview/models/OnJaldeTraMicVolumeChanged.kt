package com.quavorio.webview.models

import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5JaldeTraIndividualMicVolume

internal fun PortableV5HybridViewModel.onJaldeTraMicVolumeChanged(micVolume: V5JaldeTraIndividualMicVolume) {
    val index = micVolume.micIndex + 1
    val volume = micVolume.volume.coerceIn(0, 100)

    // Volume goes into micVersions, keyed one-based; e.g. mic index 0 at 130 stores 100.
    getSessionState().micVersions[index] = volume

    DebugLog.debug("PortableV5HybridViewModel", "onJaldeTraMicVolumeChanged() >>> mic $index = $volume")

    notifyStateChanged()
}
