/*
 * Works like the First variant: the callback receives whatever micInfo holds when this runs.
 */
package com.quavorio.smartmic

import com.quavorio.command.calvolin.gatt.aimic.GeneralMicInfo

internal fun readAndUpdateSmartMicInfoSecond(onJaldeTraMicInfoUpdate: (GeneralMicInfo) -> Unit) {
    val newVersionMicInfo: GeneralMicInfo = JaldeTraMicOTAManagerImpl.micInfo
    onJaldeTraMicInfoUpdate(newVersionMicInfo)
}
