package com.quavorio.webview.models

import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfoWrap

suspend fun applyEqInfo(model: PortableV5HybridViewModel, wrap: V5EqInfoWrap) {
    val received = wrap.info

    // Keep the merged value so listeners see the combined state rather than only this payload.
    val merged = model.setEqInfo(received)

    model.notifyEqInfo(merged)
}
