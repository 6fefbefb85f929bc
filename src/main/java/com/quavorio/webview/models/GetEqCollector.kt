/*
 * Collects GetEQ events for the group view model. It builds reports from the selected device and
 * the two EQ responses, then notifies the page with them.
 */
package com.quavorio.webview.models

import com.quavorio.log.debug
import kotlinx.coroutines.flow.FlowCollector

internal class GetEqCollector(private val model: OneCommanderGroupHybridViewModel) : FlowCollector<HybridEvent.GetEQEvent> {
    override suspend fun emit(value: HybridEvent.GetEQEvent) {
        debug("OneCommanderGroupHybridViewModel") { "getEQEvent() >>> device[${model.selectedDevice}] eqResponse[${value.eqResponse}] eqListResponse[${value.eqListResponse}]" }
        val buildReports = model.syncBuildGetEQ(model.selectedDevice, value.eqResponse, value.eqListResponse)
        // A null build result ends this event without notifying the page.
        if(buildReports == null) {
            return
        }
        model.notifyEqInfo2(buildReports)
    }
}
