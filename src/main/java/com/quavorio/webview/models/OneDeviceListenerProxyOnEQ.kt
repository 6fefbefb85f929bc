package com.quavorio.webview.models

import com.quavorio.command.one.bean.EQResponse

/**
 * Only eqResponse is passed; emitGetEqEvent's list argument keeps its default.
 */
internal suspend fun OneCommanderGroupHybridViewModel.onEQ(eqResponse: EQResponse) {
    emitGetEqEvent(eqRsp = eqResponse)
}
