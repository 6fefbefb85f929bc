/*
 * Turns each command emitted by the view model's state flow into a dialog on the hosting activity.
 * Commands are collected in the activity's lifecycle scope and passed to a single dispatcher,
 * which keeps one reference per dialog type so a repeated command is ignored while its dialog is
 * still showing. The controller observes the activity's lifecycle: it starts an OTA status fetch
 * on every resume, and on destroy it dismisses and drops all dialogs and unregisters itself.
 */
package com.quavorio.webview.models.cam

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.quavorio.connect.getSecondaryDevice
import com.quavorio.getProjectName
import com.quavorio.multichannel.UngroupDialog
import com.quavorio.ota.v5.V5StereoSwitchChannelDialog
import com.quavorio.portable.InfoDialog
import com.quavorio.portable.LoadingDialog2
import com.quavorio.portable.SelectDialog
import com.quavorio.portable.StereoStandaloneDialog
import com.quavorio.webview.DeviceControlHybridActivity
import kotlinx.coroutines.launch
import resources.R

class CamV5HybridUIController(
    private val activity: DeviceControlHybridActivity,
    private val viewmodel: CamV5HybridViewModel
) : DefaultLifecycleObserver {

    /**
     * Each field holds the last dialog shown for one command type; it is null until that dialog is
     * first shown and again after onDestroy.
     */
    private var portableDialog: SelectDialog? = null
    private var portableAlertDialog: LoadingDialog2? = null
    private var portableProgressDialog: InfoDialog? = null
    private var channelDialog: UngroupDialog? = null
    private var stereoSwitchDialog: V5StereoSwitchChannelDialog? = null
    private var standaloneStereoDialog: StereoStandaloneDialog? = null

    init {
        // Registering here is what makes onResume and onDestroy run at all, including the teardown
        // of the dialogs.
        activity.lifecycle.addObserver(this)

        // Collection is cancelled with the lifecycle scope when the activity is destroyed, so no
        // dialog is created after teardown.
        activity.lifecycleScope.launch {
            viewmodel.stateFlow.collect { showStateDialog(it) }
        }
    }

    // Shows the dialog for a command unless that dialog is already on screen
    private fun showStateDialog(command: DeviceCommand) {
        when (command) {
            is DeviceCommand.EqDisable -> {
                // If the previous dialog is still showing, the function returns; a dismissed or
                // null dialog is replaced by a new instance.
                portableAlertDialog?.takeIf { it.isShowing }?.let { return }
                portableAlertDialog = LoadingDialog2(activity).apply { show() }
            }

            is DeviceCommand.PbDisable -> {
                portableProgressDialog?.takeIf { it.isShowing }?.let { return }
                portableProgressDialog = InfoDialog(activity).apply { show() }
            }

            is DeviceCommand.PlaytimeBoostInfo -> {
                portableDialog?.takeIf { it.isShowing }?.let { return }
                portableDialog = SelectDialog(activity).apply { show() }
            }

            is DeviceCommand.UngroupStereo -> {
                channelDialog?.takeIf { it.isShowing }?.let { return }
                channelDialog = UngroupDialog(command.device, activity).apply { show() }
            }

            is DeviceCommand.ChannelSwitch -> {
                stereoSwitchDialog?.takeIf { it.isShowing }?.let { return }
                stereoSwitchDialog = V5StereoSwitchChannelDialog(
                    activity,
                    command.device,
                    command.device.getSecondaryDevice()
                ).apply { show() }
            }

            is DeviceCommand.StandaloneDevice -> {
                standaloneStereoDialog?.takeIf { it.isShowing }?.let { return }
                // For a device whose project name is "X", the text "X Stereo" is formatted into
                // the title resource.
                val text = command.device.getProjectName() + " Stereo"

                standaloneStereoDialog = StereoStandaloneDialog(
                    activity,
                    command.device,
                    activity.getString(R.string.stereo_standalone_title, text)
                ).apply { show() }
            }

            else -> {}
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Dismissing before clearing keeps open dialogs from outliving the activity they were
        // built with.
        portableDialog?.dismiss()
        portableAlertDialog?.dismiss()
        portableProgressDialog?.dismiss()
        channelDialog?.dismiss()
        stereoSwitchDialog?.dismiss()
        standaloneStereoDialog?.dismiss()
        portableDialog = null
        portableAlertDialog = null
        portableProgressDialog = null
        channelDialog = null
        stereoSwitchDialog = null
        standaloneStereoDialog = null
        activity.lifecycle.removeObserver(this)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // This runs on every resume, including the first; the coroutine is not tied to pause and
        // stops only when the lifecycle scope is cancelled.
        activity.lifecycleScope.launch {
            viewmodel.fetchOtaStatus()
        }
    }

    companion object {
    }
}
