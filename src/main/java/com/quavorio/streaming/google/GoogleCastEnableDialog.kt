/*
 * Bottom sheet that takes the user through turning on Google Cast for one device, acting as the
 * GoogleCastView that the ContentBinding layout binds to. uiStateLiveData starts at AVAILABLE in
 * onCreate and moves to HELP_IMPROVE once showLoading sets the permission to ON; messageLiveData
 * maps each state to its text. setCastOptIn saves the choice, reports it to the listener and
 * dismisses, while onExit reports a later choice instead. Three of the handlers open configured
 * links in the browser.
 */
package com.quavorio.streaming.google

import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.map
import app.databinding.ContentBinding
import app.ids.DrawableRes
import app.ids.ResourceIds3
import app.ids.UiResourceIds
import app.thread.AppDispatchers
import com.quavorio.BottomPopUpDialog
import com.quavorio.command.one.bean.ChromeCastOpt
import com.quavorio.command.one.bean.EnumC4aPermissionStatus
import com.quavorio.command.one.bean.GroupDeviceAction
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.isNamedGroup
import com.quavorio.log.DebugLog
import com.quavorio.openUrlInBrowser
import com.quavorio.oobe.wifi.flow.ChromeCastUIState
import com.galsaza.utils.ProjectConfig
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class GoogleCastEnableDialog(
    private val activity: FragmentActivity,
    private val device: CombinedDevice,
    private val listener: GoogleCastListener?
) : BottomPopUpDialog(
    activity,
    UiResourceIds.bottomDialogTheme
), GoogleCastView {

    /**
     * Exposed as progress; it holds the icon resource and is not changed in this class.
     */
    private val iconResLiveData = MutableLiveData(DrawableRes.googleCastIcon)

    private val uiStateLiveData = MutableLiveData<ChromeCastUIState>()

    /**
     * Recomputed on each uiState change, and emits only after onCreate gives uiStateLiveData its
     * first value.
     */
    private val messageLiveData: LiveData<String> = uiStateLiveData.map {
        stateToString(it)
    }

    /**
     * Fixed values the layout reads; errorCode holds a string resource and retryCount a drawable
     * resource.
     */
    override val isCastAvailable = true

    override val errorCode = ResourceIds3.googleCastTitle

    override val retryCount = DrawableRes.googleCastImage

    private fun stateToString(state: ChromeCastUIState): String {
        return when (state) {
            ChromeCastUIState.AVAILABLE -> context.resources.getString(ResourceIds3.castAvailable)
            ChromeCastUIState.HELP_IMPROVE -> context.resources.getString(ResourceIds3.castHelpImprove)
            ChromeCastUIState.YOU_ARE_READY_TO_START_CASTING -> context.resources.getString(
                ResourceIds3.castReadyToStart
            )
        }
    }

    override val statusMessage: LiveData<String>
        get() = messageLiveData

    override val progress: LiveData<Int>
        get() = iconResLiveData

    override val isCastEnabled: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps cannot close it, so the user leaves through onExit or
        // setCastOptIn, and each of these tells the listener.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        val binding = ContentBinding.inflate(LayoutInflater.from(context))
        binding.lifecycleOwner = this
        binding.item = this

        setContentView(
            binding.root,
        )
        uiStateLiveData.value = ChromeCastUIState.AVAILABLE
        DebugLog.debug(TAG, "onCreate() >>> ")
    }

    override val uiState: LiveData<ChromeCastUIState>
        get() = uiStateLiveData

    override fun refreshState() {
        // Opens the configured terms URL; when that config value is missing or blank, nothing
        // happens.
        val termsUrl = ProjectConfig.instance.getConfigValue("harmanbar_google_terms_url")
        if (!termsUrl.isNullOrBlank()) {
            activity.openUrlInBrowser(termsUrl)
        }
    }

    override fun showEnableDialog() {
        // Same pattern, using the configured privacy URL.
        val termsUrl = ProjectConfig.instance.getConfigValue("harmanbar_google_privacy_url")
        if (!termsUrl.isNullOrBlank()) {
            activity.openUrlInBrowser(termsUrl)
        }
    }

    override fun dismissDialog() {
        // Same pattern, using the configured learn-more URL.
        val termsUrl = ProjectConfig.instance.getConfigValue("harmanbar_learn_more_url")
        if (!termsUrl.isNullOrBlank()) {
            activity.openUrlInBrowser(termsUrl)
        }
    }

    override fun showLoading() {
        // For a named group, the ON command goes to the group's devices, and the status is
        // requested again after 150 ms in the activity's scope, so the request still runs if the
        // dialog closes. A single device is set to ON directly. The UI moves to HELP_IMPROVE
        // without waiting for either.
        val isCommander = device.isNamedGroup()
        DebugLog.debug(TAG, "onEnableServiceClick() >>> isCommander:${isCommander}")

        if (isCommander) {
            device.setGroupDevicesAction(
                GroupDeviceAction.makeGoogleCastCmd(EnumC4aPermissionStatus.ON)
            )
            activity.lifecycleScope.launch(AppDispatchers.mainDispatcher) {
                delay(150L)
                device.requestC4aPermissionStatus()
            }
        } else {
            device.setC4aPermissionStatus(EnumC4aPermissionStatus.ON)
        }
        uiStateLiveData.value = ChromeCastUIState.HELP_IMPROVE
    }

    override fun onEnter() {
        super.onEnter()
    }

    override fun onCancel() {
        super.onCancel()
    }

    override fun onRetry() {
        super.onRetry()
    }

    override fun onExit() {
        // The listener is told before the dialog dismisses; the activity's listener finishes the
        // screen.
        listener?.onGoogleCastLater()
        dismiss()
    }

    override fun setCastOptIn(optIn: Boolean) {
        // ON is sent to the device only on opt-in, while OFF is only saved. For example,
        // optIn=false gives target OFF: it is saved, the listener gets false, and the dialog
        // dismisses.
        val target = if (optIn) {
            ChromeCastOpt.ON
        } else {
            ChromeCastOpt.OFF
        }
        DebugLog.debug(TAG, "onChromeCastOpt() >>> optIn[$optIn]")
        if (optIn) {
            device.setChromeCastOptIn(target)
        }
        device.saveChromeCastOpt(target)
        listener?.onChromeCastOpt(optIn)
        dismiss()
    }

    companion object {
        private const val TAG = "GoogleCastEnableDialog"
    }
}
