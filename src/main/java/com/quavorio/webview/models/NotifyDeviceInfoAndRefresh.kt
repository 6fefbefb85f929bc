package com.quavorio.webview.models

import com.quavorio.webview.BeanMap

internal fun notifyDeviceInfoAndRefresh(model: PortableV5HybridViewModel, listener: PortableV5HybridViewModel.MajorDeviceListener) {
    // JS gets the converted device before the refresh runs.
    model.notifyDeviceInfo2(with(BeanMap.instance) { listener.device.toPortableV5DeviceInfo() })
    model.refreshDevice()

}
