package com.quavorio.smartmic

import com.quavorio.command.calvolin.gatt.aimic.GeneralMicInfo
import com.quavorio.log.DebugLog

/**
 * Fetch and update the smartMic info.
 *
 * @param onJaldeTraMicInfoUpdate Callback to receive the fetched info.
 */
internal suspend fun observeSmartMicInfo(onJaldeTraMicInfoUpdate: (GeneralMicInfo) -> Unit) {
    // The result is only logged; each fetched info is passed on to the callback.
    val invoked = JaldeTraMicOTAManagerImpl.fetchSmartMicInfo { micInfo -> onJaldeTraMicInfoUpdate(micInfo) }
    DebugLog.info(
        "MicSmartOTAManager",
        "updateSmartMicInfo result = $invoked.",
    )
}
