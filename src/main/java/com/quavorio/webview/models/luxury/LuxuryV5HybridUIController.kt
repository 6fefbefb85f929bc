/*
 * Turns device events from the view model into dialogs on the hosting activity, and ties their
 * lifetime to that activity. Creating the controller registers it as a lifecycle observer and
 * starts collecting the view model's event flow. Each event is routed through handleEvent, which
 * keeps one dialog slot per event kind. onResume asks the view model for OTA status, and onDestroy
 * dismisses and clears every slot.
 */
package com.quavorio.webview.models.luxury

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.ids.ResourceIds3
import com.quavorio.connect.findStereoCounterpart
import com.quavorio.getProjectName
import com.quavorio.multichannel.UngroupDialog
import com.quavorio.ota.v5.V5StereoSwitchChannelDialog
import com.quavorio.portable.InfoDialog
import com.quavorio.portable.LoadingDialog2
import com.quavorio.portable.SelectDialog
import com.quavorio.portable.StereoStandaloneDialog
import com.quavorio.webview.DeviceControlHybridActivity
import kotlinx.coroutines.launch

class LuxuryV5HybridUIController(
    private val activity: DeviceControlHybridActivity,
    private val viewModel: LuxuryV5HybridViewModel,
) : DefaultLifecycleObserver {

    /**
     * Each slot holds the last dialog shown for one event kind, so handleEvent can check isShowing
     * and onDestroy can dismiss it.
     */
    private var selectDialog: SelectDialog? = null
    private var loadingDialog: LoadingDialog2? = null
    private var infoDialog: InfoDialog? = null
    private var ungroupDialog: UngroupDialog? = null
    private var stereoSwitchDialog: V5StereoSwitchChannelDialog? = null
    private var standaloneDialog: StereoStandaloneDialog? = null


    init {
        // Registering here means the lifecycle callbacks below fire without the activity wiring
        // them up.
        activity.lifecycle.addObserver(this)
        // Collection runs in the activity's lifecycleScope, so it stops when the activity is
        // destroyed, but it is not paused while the activity is only stopped.
        activity.lifecycleScope.launch {
            viewModel.uiStateFlow.collect {
                handleEvent(it)
            }
        }

    }

    private fun handleEvent(deviceEvent: DeviceEvent) {
        when (deviceEvent) {
            is DeviceEvent.EqDisable -> {
                // Guard against stacking: if two EqDisable events arrive while the first loading
                // dialog is up, the second returns early. After that dialog is dismissed, the next
                // event creates a new dialog and replaces the reference.
                if(loadingDialog?.isShowing == true){
                    return
                }
                loadingDialog = LoadingDialog2(activity).apply { show() }
            }

            is DeviceEvent.PBDisable -> {
                if(infoDialog?.isShowing == true){
                    return
                }
                infoDialog = InfoDialog(activity).apply { show() }
            }

            is DeviceEvent.PlaytimeBoostInfo -> {
                if(selectDialog?.isShowing == true){
                    return
                }
                selectDialog = SelectDialog(activity).apply { show() }
            }

            is DeviceEvent.UngroupStereo -> {
                if(ungroupDialog?.isShowing == true){
                    return
                }
                ungroupDialog = UngroupDialog(deviceEvent.device, activity).apply { show() }
            }

            is DeviceEvent.ChannelSwitch -> {
                if(stereoSwitchDialog?.isShowing == true){
                    return
                }
                // The counterpart is looked up when the event arrives, so the dialog gets whatever
                // pairing exists at that moment.
                stereoSwitchDialog =
                    V5StereoSwitchChannelDialog(
                        activity,
                        deviceEvent.device,
                        findStereoCounterpart(deviceEvent.device)
                    ).apply { show() }
            }

            is DeviceEvent.StandaloneDevice -> {
                if(standaloneDialog?.isShowing == true){
                    return
                }
                // The title argument is the device's project name followed by " Stereo", passed
                // into the string resource as a format argument.
                standaloneDialog = StereoStandaloneDialog(
                    activity, deviceEvent.device, activity.getString(
                        ResourceIds3.standaloneDialogTitle,
                        (deviceEvent.device.getProjectName() + " Stereo")
                    )
                ).apply { show() }
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Dismissing before nulling closes any window still attached to the activity being
        // destroyed.
        selectDialog?.dismiss()
        loadingDialog?.dismiss()
        infoDialog?.dismiss()
        ungroupDialog?.dismiss()
        stereoSwitchDialog?.dismiss()
        standaloneDialog?.dismiss()
        selectDialog = null
        loadingDialog = null
        infoDialog = null
        ungroupDialog = null
        stereoSwitchDialog = null
        standaloneDialog = null
        // Unregistering here stops further callbacks after destruction.
        activity.lifecycle.removeObserver(this)
    }

    /**
     * These overrides only call the default implementations.
     */
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // The fetch runs on every resume, including the first one, and is not awaited, so onResume
        // returns at once.
        activity.lifecycleScope.launch {
            viewModel.fetchOtaStatus()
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


    companion object {
    }
}
