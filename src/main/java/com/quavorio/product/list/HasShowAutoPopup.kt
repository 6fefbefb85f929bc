/*
 * Returns true only when a display combination id exists and its cached flag is true.
 */
package com.quavorio.product.list

import app.config.CombinationItem
import com.quavorio.multichannel.repository.CacheRepository

suspend fun hasShowAutoPopup(combinationItem: CombinationItem): Boolean {
    return combinationItem.getDisplayCombinationId()?.let { CacheRepository.getInstance().getFlag(it) } == true
}
