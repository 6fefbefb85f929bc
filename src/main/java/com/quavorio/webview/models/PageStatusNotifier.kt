package com.quavorio.webview.models

import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.bt.BaseBTDevice

/**
 * Returns a reference to notifyPageStatus bound to this receiver; nothing is notified until the
 * reference is invoked.
 */
internal fun <GattBusiness, SppBusiness, BTDeviceType : BaseBTDevice<Role, BravoNixRole>, Role, BravoNixRole, OfflineDummyType, DeviceType : BaseDevice<out GattBusiness, out SppBusiness, out BTDeviceType, Role, BravoNixRole, OfflineDummyType>> IHybridViewModel<GattBusiness, SppBusiness, BTDeviceType, Role, BravoNixRole, OfflineDummyType, DeviceType>.pageStatusNotifier() =
    ::notifyPageStatus
