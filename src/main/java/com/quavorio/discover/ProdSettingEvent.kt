/*
 * Carries a product setting response typed with String for both type parameters, plus a creation
 * timestamp.
 */
package com.quavorio.discover

import com.quavorio.command.one.bean.ProdSettingResponse

data class ProdSettingEvent(val prodSettingStatus: ProdSettingResponse<String, String>) : TimestampedEvent() {
    override fun toString(): String = "ProdSettingStatusTs(prodSettingStatus=$prodSettingStatus)"
}
