package com.quavorio.webview.models

import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfoPortableWrap

suspend fun applyPortableEqInfo(
    model: PortableV5HybridViewModel,
    wrap: V5EqInfoPortableWrap,
) {
    val received = wrap.info

    val merged = model.setPortableEqInfo(received)

    // The notification carries the merged result from setPortableEqInfo, not the raw received
    // info.
    model.notifyEqInfo(merged)
}
