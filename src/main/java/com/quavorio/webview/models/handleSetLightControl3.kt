package com.quavorio.webview.models

import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.sendLightControlBt
import kotlin.jvm.internal.Ref

suspend fun handleSetLightControl3(
    selectedDevice: CalvoLinDevice,
    lightCtrl: Ref.ObjectRef<ColorSetting>
) {
    // Callers must hold a CalvoLinBtSetLightControl in lightCtrl; any other ColorSetting fails the
    // cast.
    sendLightControlBt(
        "AbsPBHybridViewModel",
        selectedDevice,
        lightCtrl.element as CalvoLinBtSetLightControl
    )
}
