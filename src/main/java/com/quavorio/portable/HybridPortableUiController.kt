/*
 * Turns the dialog events of a PortableV5HybridViewModel into dialogs shown over a
 * DeviceControlHybridActivity, and tears them down when the activity is destroyed. The constructor
 * registers the controller as a lifecycle observer and starts collecting viewmodel.dialogEvents in
 * the activity's lifecycleScope. Each event goes to showDialog, which keeps one field per dialog
 * kind, so each kind has at most one showing instance while different kinds may stack. onResume
 * asks the view model to refresh OTA status, and onDestroy dismisses and drops every held dialog.
 */
package com.quavorio.portable

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.ids.StringIds
import com.quavorio.connect.stereoPartner
import com.quavorio.control.PortableStereoSwitchChannelDialog
import com.quavorio.getDeviceProject
import com.quavorio.multichannel.UngroupDialog
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.models.DeviceControlState
import com.quavorio.webview.models.PortableV5HybridViewModel
import kotlinx.coroutines.launch

class HybridPortableUiController(
    private val activity: DeviceControlHybridActivity,
    private val viewmodel: PortableV5HybridViewModel,
) : DefaultLifecycleObserver {

    /**
     * Holds one reference per dialog kind. A field stays set after its dialog is dismissed; it is
     * replaced on the next matching event or cleared in onDestroy.
     */
    private var selectDialog: SelectDialog? = null
    private var optionDialog: OptionDialog? = null
    private var loadingDialog: LoadingDialog2? = null
    private var infoDialog: InfoDialog? = null
    private var multiChannelDialog: UngroupDialog? = null
    private var stereoSwitchDialog: PortableStereoSwitchChannelDialog? = null
    private var stereoStandaloneDialog: StereoStandaloneDialog? = null
    private var customDialog: ManagedDialog? = null

    init {
        // Because the observer is added during construction, onResume and onDestroy run for this
        // activity. If the activity is already past creation, the lifecycle replays the missed
        // events to the new observer.
        activity.lifecycle.addObserver(this)
        // The collecting coroutine lives in the activity's lifecycleScope, so it stops when the
        // activity is destroyed and the dialogs are built on the main thread.
        activity.lifecycleScope.launch {
            viewmodel.dialogEvents.collect { state ->
                showDialog(state)
            }
        }
    }

    /**
     * Each branch checks the matching dialog first. If it is already showing, the event is
     * dropped; otherwise a new dialog replaces the old reference and is shown. For example, two
     * ShowLoadingState events in a row leave one loading dialog on screen. A state that matches no
     * branch shows nothing.
     */
    private fun showDialog(state: DeviceControlState) {

        if (state is DeviceControlState.ShowLoadingState) {
            if (loadingDialog?.isShowing == true) return
            loadingDialog = LoadingDialog2(activity).apply { show() }
            return
        }

        if (state is DeviceControlState.ShowInfoState) {
            if (infoDialog?.isShowing == true) return
            infoDialog = InfoDialog(activity).apply { show() }
            return
        }

        if (state is DeviceControlState.ShowSelectState) {
            if (selectDialog?.isShowing == true) return
            selectDialog = SelectDialog(activity).apply { show() }
            return
        }

        if (state is DeviceControlState.ShowOptionState) {
            if (optionDialog?.isShowing == true) return
            optionDialog = OptionDialog(activity).apply { show() }
            return
        }

        if (state is DeviceControlState.ShowMultiChannelState) {
            if (multiChannelDialog?.isShowing == true) return
            // The multi-channel, stereo switch and stereo standalone events carry the device that
            // their dialog is built for.
            multiChannelDialog = UngroupDialog(state.device, activity).apply { show() }
            return
        }

        if (state is DeviceControlState.ShowStereoSwitchState) {
            if (stereoSwitchDialog?.isShowing == true) return
            // The stereo partner is looked up from state.device each time this dialog is created.
            stereoSwitchDialog = PortableStereoSwitchChannelDialog(
                activity, state.device, stereoPartner(state.device)
            ).apply { show() }
            return
        }

        if (state is DeviceControlState.ShowStereoStandaloneState) {
            if (stereoStandaloneDialog?.isShowing == true) return
            // The title is the stereoStandaloneTitle string formatted with the device project plus
            // " Stereo"; for a project of "X", the format argument is "X Stereo".
            stereoStandaloneDialog = StereoStandaloneDialog(
                activity,
                state.device,
                activity.getString(
                    StringIds.stereoStandaloneTitle,
                    state.device.getDeviceProject() + " Stereo"
                )
            ).apply { show() }
            return
        }

        if (state is DeviceControlState.ShowCustomState) {
            if (customDialog?.isShowing == true) return
            customDialog = ManagedDialog(activity).apply { show() }
            return
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Runs on every resume, so the OTA status is fetched again each time the activity comes
        // back to the foreground.
        activity.lifecycleScope.launch {
            viewmodel.fetchOtaStatus2()
        }
    }

    /**
     * Dismisses every dialog, then nulls the fields so no reference to these dialogs, which hold
     * the activity as their context, outlives it. Removing the observer ends the lifecycle
     * callbacks.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        selectDialog?.dismiss()
        optionDialog?.dismiss()
        loadingDialog?.dismiss()
        infoDialog?.dismiss()
        multiChannelDialog?.dismiss()
        stereoSwitchDialog?.dismiss()
        stereoStandaloneDialog?.dismiss()
        customDialog?.dismiss()

        selectDialog = null
        optionDialog = null
        loadingDialog = null
        infoDialog = null
        multiChannelDialog = null
        stereoSwitchDialog = null
        stereoStandaloneDialog = null
        customDialog = null

        activity.lifecycle.removeObserver(this)
    }

    companion object {

    }
}
