package com.quavorio.webview.models

import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.log.DebugLog2

// The home BT info request (no command under this name): log only.
internal fun CalvoLinDevice.loadHomeBtInfo(protocol: Int) {
    DebugLog2.debug("AbsPBHybridViewModel") { "loadHomeBtInfo() >>> protocol[$protocol]" }
}
