/*
 * Converts wireless mic info into the micOtaSupported value that the view model exposes.
 */
package com.quavorio.product.info

import com.quavorio.command.calvolin.gatt.mic.WirelessMicInfo
import com.quavorio.discover.util.MicInfoConverter

internal suspend fun ProductInfoViewModel.onMicInfoUpdated(wirelessMicInfo: WirelessMicInfo) {
    micOtaSupported.value = MicInfoConverter.convert(wirelessMicInfo)
}
