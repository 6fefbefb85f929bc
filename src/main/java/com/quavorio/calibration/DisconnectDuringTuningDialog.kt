/*
 * A bottom dialog that cannot be dismissed by back press or outside touch, and offers cancel and
 * retry actions that are forwarded to an optional callback. While it is open, it listens to the
 * device for SOD state updates and mirrors each update's attached flag into LiveData that the
 * bound layout observes. The listener is registered in onCreate and removed in dismiss, so updates
 * only arrive between those two calls.
 */
package com.quavorio.calibration

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.lifecycleScope
import com.quavorio.BottomPopUpDialog
import com.quavorio.command.one.bean.upnp.SodState
import com.quavorio.connect.isInFirstCodeList
import com.quavorio.connect.isInSecondCodeList
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.log.DebugLog
import app.databinding.DisconnectDialogBinding
import app.device.listener.DeviceListener
import app.ids.R
import app.ids.ResourceIds3
import app.thread.AppDispatchers
import kotlinx.coroutines.launch

class DisconnectDuringTuningDialog(
    context: Context,
    private val device: CombinedDevice,
    private val listener: DisconnectCallback?
) : BottomPopUpDialog(context) {

    /**
     * Starts false, so observers see a defined value before the first SOD update arrives.
     */
    private val stateFlag = MutableLiveData<Boolean>(false)

    val stateFlagData: LiveData<Boolean>
        get() = stateFlag

    val iconRes : LiveData<Int> = stateFlagData.map {
        val res : Int = if (it) ResourceIds3.Mipmap_MM_MediaShare else ResourceIds3.Mipmap_MM_MediaShare
        return@map res
    }

    private fun handleSodState(sodState: SodState?) {
        // A null state leaves the flag at its last value instead of resetting it.
        if (sodState == null) { return }
        DebugLog.debug(TAG, "handleSodState() >>> $sodState")
        // Setting value directly requires the main thread, which is why both listener callbacks
        // launch on the main dispatcher.
        stateFlag.value = sodState.attached
    }

    /**
     * The callback runs before dismiss, while the device listener is still registered.
     */
    fun onCancelClicked() {
        listener?.onCancel()
        dismiss()
    }

    fun onRetryClicked() {
        listener?.onRetry()
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        val binding = DisconnectDialogBinding.inflate(layoutInflater)
        // The layout calls onCancelClicked and onRetryClicked through this binding variable.
        binding.setDialog(this)
        // Lets the layout observe stateFlagData and iconRes for as long as this dialog is alive.
        binding.lifecycleOwner = this

        // A device in neither code list keeps the icon defined in the layout.
        if (device.isInFirstCodeList()) {
            binding.icon.setImageResource(R.drawable.ic_device_first_code_list)
        } else if (device.isInSecondCodeList()) {
            binding.icon.setImageResource(R.drawable.ic_device_second_code_list)
        }

        val view = binding.root
        setContentView(view)

        device.registerListener(deviceListener)
    }

    override fun dismiss() {
        super.dismiss()
        // Unregistering here pairs with the registration in onCreate.
        device.unregisterListener(deviceListener)
    }

    private val deviceListener = object : DeviceListener {
        override fun onSodState(state: SodState) {
            DebugLog.info(TAG, "onSodState() >>> $state")
            lifecycleScope.launch(AppDispatchers.mainDispatcher) {
                handleSodState(state)
            }
        }

        override fun onSodState2(
            uuid: String,
            sodState: SodState
        ) {
            // Only react to SOD updates that belong to this device's Wi-Fi endpoint
            if (uuid != device.getWiFiDevice()?.deviceItem()?.uuid) { return }
            DebugLog.info(TAG, "onUpnpSodState() >>> $sodState")
            lifecycleScope.launch(AppDispatchers.mainDispatcher) {
                handleSodState(sodState)
            }
        }
    }

    companion object {
        private const val TAG = "DisconnectDuringTuningDialog"
    }
}
