package com.quavorio.product.info

import com.quavorio.command.calvolin.gatt.aimic.GeneralMicInfo

/**
 * The mic info is passed unchanged to updateJaldeTraMicInfo.
 */
internal suspend fun ProductInfoViewModel.onJaldeTraMicInfoUpdated(generalMicInfo: GeneralMicInfo) {
    updateJaldeTraMicInfo(generalMicInfo)
}
