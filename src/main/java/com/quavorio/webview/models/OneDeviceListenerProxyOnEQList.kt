package com.quavorio.webview.models

import com.quavorio.command.one.bean.EQListResponse

/**
 * Mirror of onEQ: only the EQ list goes to emitGetEqEvent.
 */
internal suspend fun OneCommanderGroupHybridViewModel.onEQList(eqListResponse: EQListResponse) {
    emitGetEqEvent(eqListResponse = eqListResponse)
}
