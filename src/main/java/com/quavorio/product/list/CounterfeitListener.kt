/*
 * Reacts to counterfeit verification results for portable V5 devices on behalf of the product list
 * view model. Each result is logged first. If the device reports that counterfeit UI should show,
 * its Bluetooth links may be dropped. The result is then pushed into the model's counterfeitFlow
 * as a CounterfeitEvent, and that emit happens whether or not the disconnects ran. Coroutines for
 * the UI host run in the view model's scope, and the context is the application instance.
 */
package com.quavorio.product.list

import android.content.Context

import androidx.lifecycle.viewModelScope

import com.quavorio.connect.disconnectBrEdr
import com.quavorio.connect.disconnectGatt
import com.quavorio.db.counterfeit.EnumCounterfeitResult
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.log.LazyDebugLog
import com.quavorio.product.list.counterfeit.CounterfeitEvent
import com.quavorio.product.list.counterfeit.CounterfeitUiHost
import com.quavorio.product.list.counterfeit.shouldShowCounterfeitUi
import com.galsaza.app.ZentaliaApplication

import kotlinx.coroutines.CoroutineScope

/**
 * Handles counterfeit verification results of portable V5 devices for the product list.
 */
class CounterfeitListener(
    private val model: MyProductsViewModel,
) : CounterfeitUiHost {

    override val coroutineScope: CoroutineScope get() = model.viewModelScope

    override val context: Context get() = ZentaliaApplication.instance

    override fun onCounterfeitResult(device: PortableV5Device, result: EnumCounterfeitResult) {
        LazyDebugLog.debug("V5Counterfeit") { describeResult(device, result) }
        if (device.shouldShowCounterfeitUi()) {
            applyDeviceActions(device)
        }
        model.counterfeitFlow.tryEmit(CounterfeitEvent(device, result))
    }

    private fun applyDeviceActions(device: PortableV5Device) {
        // The two checks are independent, so a device that is both busy and bonded gets both the
        // BR/EDR and the GATT disconnect, in that order.
        if (device.isBtBusy()) {
            device.disconnectBrEdr()
        }
        if (device.isBtBonded()) {
            device.disconnectGatt()
        }
    }

    private fun describeResult(device: PortableV5Device, result: EnumCounterfeitResult): String {
        return "V5CounterfeitCoordinator.onVerifyResult() >>> " +
                "uuid[${device.uuid}] pid[${device.deviceId}] result[$result]"
    }
}
