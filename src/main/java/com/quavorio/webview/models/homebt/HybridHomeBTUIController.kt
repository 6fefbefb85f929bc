/*
 * Turns UI actions from the view model into dialogs on the hosting activity and ties those dialogs
 * to its lifecycle. Construction registers this controller as a lifecycle observer and starts
 * collecting eventFlow in the activity's lifecycleScope, so every action reaches showDialog. There
 * is one dialog field per action type, and a request is dropped while that dialog is still
 * showing. Every resume starts an OTA status fetch. On destroy, all dialogs are dismissed, the
 * fields are cleared and the observer is removed.
 */
package com.quavorio.webview.models.homebt

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.ids.ResourceIds3
import com.quavorio.connect.findSecondaryDevice
import com.quavorio.getProjectName
import com.quavorio.multichannel.UngroupDialog
import com.quavorio.ota.v5.V5StereoSwitchChannelDialog
import com.quavorio.portable.InfoDialog
import com.quavorio.portable.LoadingDialog2
import com.quavorio.portable.SelectDialog
import com.quavorio.portable.StereoStandaloneDialog
import com.quavorio.webview.DeviceControlHybridActivity
import kotlinx.coroutines.launch

class HybridHomeBTUIController(
    private val activity: DeviceControlHybridActivity,
    private val viewmodel: HomeBTV5HybridViewModel
) : DefaultLifecycleObserver {
    /**
     * Each slot holds the last dialog of its kind, which may already be dismissed. The isShowing
     * guard reads these slots.
     */
    private var playtimeBoostDialog: SelectDialog? = null
    private var eqDisableDialog: LoadingDialog2? = null
    private var pbDisableDialog: InfoDialog? = null
    private var ungroupStereoDialog: UngroupDialog? = null
    private var channelSwitchDialog: V5StereoSwitchChannelDialog? = null
    private var standaloneDialog: StereoStandaloneDialog? = null

    init {
        activity.lifecycle.addObserver(this)
        // Collection is not limited to the started state, so actions that arrive while the
        // activity is stopped still open dialogs. It ends when lifecycleScope is cancelled on
        // destroy.
        activity.lifecycleScope.launch {
            viewmodel.eventFlow.collect { showDialog(it) }
        }
    }

    private fun showDialog(action: HomeBTUiAction) {
        when (action) {
            is HomeBTUiAction.EqDisable -> {
                // For example, two EqDisable actions in a row leave a single dialog. Once that
                // dialog is dismissed, isShowing is false and the next action builds a new one.
                if (eqDisableDialog?.isShowing == true) return
                eqDisableDialog = LoadingDialog2(activity).apply { show() }
            }
            is HomeBTUiAction.PBDisable -> {
                if (pbDisableDialog?.isShowing == true) return
                pbDisableDialog = InfoDialog(activity).apply { show() }
            }
            is HomeBTUiAction.PlaytimeBoostInfo -> {
                if (playtimeBoostDialog?.isShowing == true) return
                playtimeBoostDialog = SelectDialog(activity).apply { show() }
            }
            is HomeBTUiAction.UngroupStereo -> {
                if (ungroupStereoDialog?.isShowing == true) return
                ungroupStereoDialog = UngroupDialog(action.device, activity).apply {
                    show()
                }
            }
            is HomeBTUiAction.ChannelSwitch -> {
                if (channelSwitchDialog?.isShowing == true) return
                // The secondary device is looked up from the action's device when the dialog is
                // shown, and both are passed in.
                channelSwitchDialog = V5StereoSwitchChannelDialog(activity, action.device, action.device.findSecondaryDevice()).apply { show() }
            }
            is HomeBTUiAction.StandaloneDevice -> {
                if (standaloneDialog?.isShowing == true) return
                // If the project name is X, the resource is formatted with the argument "X
                // Stereo".
                val tips =
                    activity.getString(ResourceIds3.stereoStandaloneTips, "${action.device.getProjectName()} Stereo")
                standaloneDialog =
                    StereoStandaloneDialog(activity, action.device, tips).also { it.show() }
            }
        }
    }

    /**
     * Dialogs are dismissed before their fields are nulled, so none stays attached to the
     * finishing activity. Removing the observer stops further callbacks to this controller.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        playtimeBoostDialog?.dismiss()
        eqDisableDialog?.dismiss()
        pbDisableDialog?.dismiss()
        ungroupStereoDialog?.dismiss()
        channelSwitchDialog?.dismiss()
        standaloneDialog?.dismiss()
        playtimeBoostDialog = null
        eqDisableDialog = null
        pbDisableDialog = null
        ungroupStereoDialog = null
        channelSwitchDialog = null
        standaloneDialog = null
        activity.lifecycle.removeObserver(this)
    }
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // A fetch is started on every resume, the first one included. It runs in the activity's
        // lifecycleScope.
        activity.lifecycleScope.launch {
            viewmodel.fetchOtaStatus()
        }
    }
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    companion object {}
}
