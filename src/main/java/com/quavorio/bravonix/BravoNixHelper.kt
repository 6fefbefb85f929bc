package com.quavorio.bravonix

import app.productconfig.ProductConfigHelper
import com.quavorio.bravonix.widget.EnumBravoNixOffState
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice

internal object BravoNixHelper {
    /**
     * A combined (Wi-Fi) device takes part in cross-product BravoNix when it supports BravoNix and
     * the product configuration lists its pid for it. No Bluetooth reach is needed.
     */
    fun isEligibleCombinedForCrossBravoNix(device: CombinedDevice): Boolean {
        val configSupport = device.deviceId?.let { ProductConfigHelper.isProductAvailable(it) } ?: false
        return configSupport && device.isBravonixSupported()
    }
}

/** The add-speakers row state: as BindingAdapters.bindBravonixOffView shows it. */
fun BaseDevice<*, *, *, *, *, *>.resolveBravoNixState(onGoings: List<*>?, selections: List<*>?): EnumBravoNixOffState = when {
    onGoings?.contains(this) == true -> EnumBravoNixOffState.CONNECTING
    selections?.contains(this) == true -> EnumBravoNixOffState.CONNECTED
    else -> EnumBravoNixOffState.NORMAL
}
