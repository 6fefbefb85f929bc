package com.quavorio.webview.models

import com.quavorio.command.one.bean.EQListResponse

/**
 * Mirror of onEQ: only the EQ list goes to applyEqState.
 */
internal suspend fun OneCommanderGroupHybridViewModel.onEQList(eqListResponse: EQListResponse) {
    applyEqState(eqListResponse = eqListResponse)
}
