/*
 * Reacts to the power-off confirm dialog. On confirm it picks an action from the device's charging
 * flag and launches it on the view model's scope with the main dispatcher. Devices that are not
 * charging get syncPowerOff2; charging devices get syncStandby2. Each branch first logs its own
 * fixed message.
 */
package com.quavorio.webview.models

import androidx.lifecycle.viewModelScope
import app.thread.AppDispatchers
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.log.DebugLog2
import com.quavorio.product.list.PBBottomConfirmDialog
import com.quavorio.webview.CommonHybridActivity
import kotlinx.coroutines.launch

class PowerOffConfirmListener(
    private val device: CalvoLinDevice,
    private val model: AbsPBProtocolHybridViewModel,
    private val activity: CommonHybridActivity
) : PBBottomConfirmDialog.Listener {

    // The dialog's confirm (positive) button.
    override fun onConfirm(type: PBBottomConfirmDialog.DIALOG_TYPE) {
        super.onConfirm(type)
        // Not charging: battery mode takes the GATT branch; charging takes the BLE branch below
        // (the device's charging flag, as the logs below name the two branches).
        val isNetworkMode = !device.isCharging
        if (isNetworkMode) {
            DebugLog2.i("AbsPBHybridViewModel", { batteryPowerOffLogMessage() })
            // Launched in viewModelScope so the call outlives this listener and is cancelled when
            // the view model is cleared.
            model.viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
                model.syncPowerOff2(device, activity)
            }
        } else {
            DebugLog2.i("AbsPBHybridViewModel", { chargingPowerOffLogMessage() })
            model.viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
                model.syncStandby2(device, activity)
            }
        }
    }

    /**
     * The alternate button only runs the interface's default behaviour; no device command is sent.
     */
    override fun onAlternate(type: PBBottomConfirmDialog.DIALOG_TYPE) {
        super.onAlternate(type)
    }

}

private fun chargingPowerOffLogMessage(): String = "handlePowerOff() >>> charging. " + "power off and quit page directly."

private fun batteryPowerOffLogMessage(): String = "handlePowerOff() >>> battery mode. " + "send power off cmd and finish page."
