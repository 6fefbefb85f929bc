package com.quavorio.product.list

import app.config.CombinationItem
import com.quavorio.multichannel.repository.CacheRepository

/**
 * Reads the flag saveAutoPopupFlag writes for the same display combination id.
 */
suspend fun hasShowAutoPopup(combinationItem: CombinationItem): Boolean {
    return CacheRepository.getInstance().getFlag(combinationItem.displayCombinationId)
}
