/*
 * Builds the V5 OTA view model for the device stored under uuid, with the firmware and offline
 * path passed to every model. The device is looked up in DeviceStore, and its runtime type selects
 * one of four view model classes.
 */
package com.quavorio.ota.v5

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.bean.CalvoLinV5Device
import com.quavorio.log.DebugLog2
import com.ralteto.one.configuration.model.Firmware

class V5OTAViewModelFactory(
    private val uuid: String,
    private val firmware: Firmware?,
    private val offlinePath: String?
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // An unknown device falls through to the unsupported-type branch as well
        val result: Any = with(DeviceStore.findDevice(uuid) ?: run {
            DebugLog2.displayErrorLog("V5OTAViewModelFactory") { "create() >>> device not found for uuid[$uuid]" }
        }) {
            // Each supported device type maps to exactly one view model. Any other type logs
            // an error and throws.
            when (this) {
                is HomeV5DeviceInfo -> {
                    HomeBTV5OtaViewModel(this, firmware, offlinePath)
                }

                is LuxuryV5DeviceInfo -> {
                    DeviceV5OtaViewModel(this, firmware, offlinePath)
                }

                is CamV5DeviceInfo -> {
                    V5DeviceOtaViewModel(this, firmware, offlinePath)
                }

                is CalvoLinV5Device -> {
                    GroupV5OtaViewModel(this, firmware, offlinePath)
                }

                else -> {
                    DebugLog2.displayErrorLog(
                        "V5OTAViewModelFactory"
                    ) { "create() >>> device type not supported for uuid[$uuid]" }
                    throw IllegalArgumentException("Device type not supported for uuid[$uuid]")
                }
            }
        }
        // The object is chosen by device type alone, and modelClass is never consulted. The
        // unchecked cast just hands it back as T.
        return result as T
    }

}
