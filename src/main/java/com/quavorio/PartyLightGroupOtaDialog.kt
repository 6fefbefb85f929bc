/*
 * Full-screen, dimmed, cancelable dialog that runs an over-the-air update for a group of
 * party-light devices. It takes an activity-scoped view model, hands it the devices to register
 * listeners on, and binds the layout to itself, the view model and an event adapter. Layout
 * actions call cancelUpgrade, sendUpgradeRequest and retryUpgrade. On destroy, the dialog
 * unregisters the device listeners and restarts device scanning.
 */
package com.quavorio

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.lifecycle.ViewModelProvider
import app.databinding.PartyLightGroupOtaBinding
import app.ids.DialogTheme
import com.quavorio.discover.DeviceScanManager
import com.quavorio.discover.bean.PartyLightDevice

class PartyLightGroupOtaDialog(private val devices: List<PartyLightDevice>) :
    AppCompatDialogFragment() {

    private var viewModel: PartyLightGroupOtaDialogViewModel? = null
    private var eventHandler: PartyLightOtaAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so the same view model outlives this dialog. That is why its
        // device listeners are unregistered explicitly in onDestroy.
        val vm = ViewModelProvider(requireActivity()).get(
            PartyLightGroupOtaDialogViewModel::class.java
        )
        viewModel = vm
        vm.setDevicesAndRegister(devices)
        eventHandler = PartyLightOtaAdapter(this, vm)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // At this point the dialog already exists and its content is not set yet, which
        // requestFeature requires.
        dialog?.let { applyDialogWindowStyle(it) }
        val binding = PartyLightGroupOtaBinding.inflate(inflater, container, false)
        // Gives the layout a lifecycle so LiveData bound from the view model updates it while the
        // dialog is alive.
        binding.lifecycleOwner = this
        binding.dialog = this
        binding.viewModel = viewModel
        binding.adapter = eventHandler
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel?.unregisterDeviceListeners()
        // Restarts scanning with the default settings once the dialog is gone, and only when still
        // attached to an activity.
        activity?.baseContext?.let { DeviceScanManager.startScan(it) }
    }

    override fun onStart() {
        super.onStart()
        // -1 is MATCH_PARENT for both width and height, so the window fills the screen.
        dialog?.window?.setLayout(-1, -1)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    private fun applyDialogWindowStyle(dialog: Dialog) {
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setGravity(Gravity.CENTER)
        dialog.window?.attributes?.windowAnimations = DialogTheme.windowAnimation
        // This assignment replaces the flags instead of adding to them, so FLAG_DIM_BEHIND is the
        // only flag before the system-bar flag is added. The dim amount of 0.4 then darkens what
        // lies behind the dialog to 40%.
        dialog.window?.attributes?.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        dialog.window?.attributes?.dimAmount = 0.4f
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        // Cancelling, by back press or an outside touch, dismisses the whole fragment rather than
        // only the dialog.
        dialog.setOnCancelListener { dismiss() }
    }

    fun cancelUpgrade() {
        viewModel?.cancelPartyLightDfu()
    }

    fun sendUpgradeRequest() {
        // Does nothing when detached, because the flow needs a context.
        val ctx = context ?: return
        viewModel?.executePartyLightOtaFlow(ctx)
    }

    /**
     * Only clears the view model's logs; it does not start a new upgrade by itself.
     */
    fun retryUpgrade() {
        viewModel?.clearLogs()
    }
}
