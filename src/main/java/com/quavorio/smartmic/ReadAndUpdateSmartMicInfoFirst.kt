/*
 * Reads JaldeTraMicOTAManagerImpl.micInfo at call time and passes it to the callback exactly once.
 */
package com.quavorio.smartmic

import com.quavorio.command.calvolin.gatt.aimic.GeneralMicInfo

internal fun readAndUpdateSmartMicInfoFirst(onJaldeTraMicInfoUpdate: (GeneralMicInfo) -> Unit) {
    val oldVersionMicInfo: GeneralMicInfo = JaldeTraMicOTAManagerImpl.micInfo
    onJaldeTraMicInfoUpdate(oldVersionMicInfo)
}
