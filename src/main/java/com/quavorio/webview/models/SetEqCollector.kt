/*
 * Collects SetEQ events and forwards each one to the model, choosing which EQ call to make from
 * the model's feature support.
 */
package com.quavorio.webview.models

import com.quavorio.log.debug
import kotlinx.coroutines.flow.FlowCollector

internal class SetEqCollector(private val model: OneCommanderGroupHybridViewModel) : FlowCollector<HybridEvent.SetEQEvent> {
    override suspend fun emit(value: HybridEvent.SetEQEvent) {
        debug("OneCommanderGroupHybridViewModel") { "setEQEvent() >>> device[${model.selectedDevice}] setEQ[${value.setEQ}]  callback[${value.callback}]" }
        // A null featureSupport counts as false and routes to setEq; only an explicit 7-band flag
        // routes to setActiveEQ.
        when (model.featureSupport?.is7BandSupport == true) {
            true -> model.setActiveEQ(model.selectedDevice, value.setEQ, value.callback)
            false -> model.setEq(model.selectedDevice, value.setEQ, value.callback)
        }
    }
}
