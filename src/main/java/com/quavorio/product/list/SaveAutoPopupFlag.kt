/*
 * Stores true under the item's display combination id; nothing is saved when that id is null.
 */
package com.quavorio.product.list

import app.config.CombinationItem
import com.quavorio.multichannel.repository.CacheRepository

suspend fun saveAutoPopupFlag(combinationItem: CombinationItem) {
    combinationItem.getDisplayCombinationId()?.let { CacheRepository.getInstance().saveFlag(it, true) }
}
