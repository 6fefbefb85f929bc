/*
 * Turns taps and switch changes on a device's shortcuts in MyProductsFragment into device
 * commands, screen launches and toasts, and logs and reports each event to ShortcutAnalytics
 * first. A tap runs onShortcutTapped, which opens a web page, starts an activity or triggers the
 * smart button; a switch change runs onShortcutToggled, which writes a device setting. Turning
 * vocal removal on by hand while isBtSyncing is true opens a confirm prompt held in the dialog
 * field, and a confirm goes through DialogConfirmListener to updateVocalRemoval. When a request
 * cannot go ahead, the caller's refreshShortcut lambda is called so the switch can be redrawn for
 * that device. The class watches the fragment's lifecycle only to dismiss the prompt and
 * unregister in onDestroy.
 */
package com.quavorio.shortcut

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.quavorio.ToastUtils2
import com.quavorio.bravonix.DeviceEligibility
import com.quavorio.command.one.bean.AIVocalRemovalInfo
import com.quavorio.command.one.bean.GeneralConfig
import com.quavorio.connect.getDeviceBravonixBroadcastInfo
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.broadcastFailureReason
import com.quavorio.isBravonixAssistantSupported
import com.quavorio.isTrue
import com.quavorio.log.DebugLog2
import com.quavorio.product.list.MyProductsFragment
import com.quavorio.webview.BravonixAssistantHybridActivity
import com.quavorio.webview.ShortcutAdaptiveActivity
import com.galsaza.view.pagesmsccontent.Toaster
import dialog.ConfirmDialog
import app.locale2.JsonUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.productconfig.ProductConfigHelper
import res.AppStrings
import app.thread.AppDispatchers

/**
 * enterDeviceControl receives the device, the flag true and a target page; refreshShortcut is
 * called whenever a switch change is dropped or cancelled.
 */
class ShortcutCoordinator(
    private val fragment: MyProductsFragment,
    private val enterDeviceControl: (BaseDevice<*, *, *, *, *, *>, Boolean, String) -> Unit,
    private val refreshShortcut: (CombinedDevice) -> Unit,
) : ShortcutEventListener, DefaultLifecycleObserver {

    /**
     * The one prompt this coordinator owns; it is checked to keep a second prompt from opening and
     * dismissed in onDestroy.
     */
    private var dialog: ConfirmDialog? = null

    /**
     * Listener for the Bravonix confirm prompt shown before vocal removal is turned on. The
     * dismiss listener reads confirmedRef to tell a confirm from a cancel.
     */
    class DialogConfirmListener(
        private val confirmedRef: Ref.BooleanRef,
        private val device: CombinedDevice,
        private val coordinator: ShortcutCoordinator

    ) : ConfirmDialog.ConfirmDialogListener {
        /**
         * Nothing is sent here; confirmedRef stays false, so the dismiss listener sees a cancel
         * and calls refreshShortcut.
         */
        override fun onCancel() {
            super.onCancel()
        }

        override fun onConfirm() {
            confirmedRef.element = true
            // Bravonix is stopped before vocal removal is enabled, so the two are never requested
            // together.
            device.exitBravoNix()
            coordinator.updateVocalRemoval(device, true)
        }
    }

    /**
     * Registering at construction means onDestroy runs when the fragment's lifecycle is destroyed,
     * with no teardown call from the caller.
     */
    init {
        fragment.lifecycle.addObserver(this)
    }

    override fun onShortcutTapped(device: CombinedDevice, shortcut: EnumShortcut) {
        DebugLog2.debug("ShortcutCoordinator") { shortcutClickMessage(device, shortcut) }
        // isDefault is whatever ShortcutAnalytics.isShortcutEnabled returns for this device id and
        // shortcut config name.
        ShortcutAnalytics.logShortcutTapped(
            device = device,
            shortcutId = shortcut.configName,
            isDefault = ShortcutAnalytics.isShortcutEnabled(device.deviceId, shortcut.configName),
            logTag = "ShortcutsReporter"
        )
        // Branches with empty bodies mean a tap on those shortcuts does nothing beyond the log
        // line and analytics event above.
        when (shortcut) {
            EnumShortcut.SMART_EQ -> {}
            EnumShortcut.PRESET_EQ -> {}
            EnumShortcut.EQUALIZER -> showShortcutDialog(device, shortcut.configName)
            EnumShortcut.MOMENT -> triggerSmartButton(device)
            EnumShortcut.VOCAL_REMOVAL -> {}
            EnumShortcut.REMOTE_CONTROL -> openWebShortcut(device, shortcut)
            EnumShortcut.BROADCASTING -> openWebShortcut(device, shortcut)
            EnumShortcut.BRAVONIX_ASSISTANT -> onBravonixAssistantClick(device)
            EnumShortcut.WORKOUT_RHYTHM -> {}
            EnumShortcut.BRAVONIX -> {}
            EnumShortcut.NIGHT_LISTENING -> {}
            EnumShortcut.LIGHT_CONTROL -> showShortcutDialog(device, shortcut.configName)
            EnumShortcut.MIC_EFFECT -> openWebShortcut(device, shortcut)
        }
    }

    override fun onShortcutToggled(
        device: CombinedDevice,
        shortcut: EnumShortcut,
        isChecked: Boolean,
        isUserInitiated: Boolean
    ) {
        DebugLog2.debug("ShortcutCoordinator") {
            switchChangedMessage(device, shortcut, isChecked, isUserInitiated)
        }
        ShortcutAnalytics.logShortcutSwitch(
            device = device,
            shortcutId = shortcut.configName,
            isDefault = ShortcutAnalytics.isShortcutEnabled(device.deviceId, shortcut.configName),
            isOn = isChecked,
            logTag = "ShortcutsReporter"
        )
        when (shortcut) {
            EnumShortcut.NIGHT_LISTENING -> {
                // A switch set from code, not by the user, sends no mode to the device.
                if (!isUserInitiated) return
                device.setPersonalListeningMode(isChecked)
            }

            EnumShortcut.MOMENT -> {}
            EnumShortcut.BRAVONIX -> {
                if (!isUserInitiated) return
                // For an ineligible device, neither enterBravoNix nor exitBravoNix is called; the
                // switch the user flipped is handed to refreshShortcut to be redrawn.
                if (!DeviceEligibility.isEligible(device)) {
                    ToastUtils2.showPlainMessage(text = "This feature is currently unavailable.")
                    refreshShortcut(device)
                    return
                }
                if (isChecked) {
                    device.enterBravoNix()
                } else {
                    device.exitBravoNix()
                }
            }

            // There is no isUserInitiated guard here, so changes the user did not make still reach
            // updateVocalRemoval. Only the Bravonix prompt needs a user toggle.
            EnumShortcut.VOCAL_REMOVAL -> {
                DebugLog2.debug("ShortcutCoordinator") { vocalRemovalLogMessage(device) }
                // The prompt is shown for one case only: a user turning vocal removal on while
                // isBtSyncing is true. Turning it off while syncing, or any change from code, goes
                // straight to updateVocalRemoval.
                if (isUserInitiated && isChecked && device.isBtSyncing()) {
                    showTurnOffBravonixConfirmDialog(device)
                } else {
                    updateVocalRemoval(device, isChecked)
                }
            }

            EnumShortcut.SMART_EQ -> {
                if (!isUserInitiated) return
                DebugLog2.debug("ShortcutCoordinator") { smartEqLogMessage(device) }
                // If getSmartEQInfo or its smartEQV3 is null, nothing is sent; otherwise enable is
                // written on the returned object and that object is sent as the "Smart EQ" config.
                device.getSmartEQInfo()?.smartEQV3?.let { eqv ->
                    eqv.enable = isChecked
                    device.setGeneralConfig(GeneralConfig(
                            "Smart EQ",
                            eqv
                        )
                    )
                }
            }

            // These shortcuts have no switch action.
            EnumShortcut.EQUALIZER -> {}
            EnumShortcut.PRESET_EQ -> {}
            EnumShortcut.REMOTE_CONTROL -> {}
            EnumShortcut.BROADCASTING -> {}
            EnumShortcut.BRAVONIX_ASSISTANT -> {}
            EnumShortcut.WORKOUT_RHYTHM -> {}
            EnumShortcut.LIGHT_CONTROL -> {}
            EnumShortcut.MIC_EFFECT -> {}
        }
    }

    /**
     * Starts ShortcutAdaptiveActivity, not a dialog. With no activity it logs a warning and
     * returns; with a null or blank deviceId it returns silently. The page is the configured
     * targetLink for this model and shortcut, or "index.html" when there is no entry or no link.
     */
    private fun showShortcutDialog(device: BaseDevice<*, *, *, *, *, *>, shortcutID: String) {
        DebugLog2.info("ShortcutCoordinator") { showShortcutDialogMessage(device) }
        val activity = fragment.activity ?: run {
            DebugLog2.warn("ShortcutCoordinator") { missingActivityMessage() }
            return
        }
        device.deviceId?.takeIf { it.isNotBlank() }?.let { model ->
            val target =
                (ProductConfigHelper.getShortcut(model, shortcutID)?.targetLink ?: "index.html")
            ShortcutAdaptiveActivity.start(activity, target, model, device.uuid)
        }
    }

    /**
     * Uses the same page lookup as showShortcutDialog but hands the result to enterDeviceControl
     * with true. A null or blank deviceId, or an empty configName, ends the call with no log line.
     */
    private fun openWebShortcut(device: CombinedDevice, shortcut: EnumShortcut) {
        device.deviceId?.takeIf { it.isNotBlank() }?.let { model ->
            if (shortcut.configName.isEmpty()) return
            val target =
                (ProductConfigHelper.getShortcut(model, shortcut.configName)?.targetLink
                    ?: "index.html")
            enterDeviceControl.invoke(device, true, target)
        }
    }

    /**
     * Builders for the log text given to DebugLog2; the method names in their prefixes are fixed
     * strings.
     */
    companion object {
        private fun switchChangedMessage(
            device: CombinedDevice,
            shortcut: EnumShortcut,
            isChecked: Boolean,
            isUserInitiated: Boolean,
        ): String {
            return "onShortcutSwitchChanged() >>> device[${device.uuid}] shortcut[${shortcut}] isChecked[${isChecked}] isUserInitiated[${isUserInitiated}]"
        }

        private fun shortcutClickMessage(device: CombinedDevice, shortcut: EnumShortcut): String {
            return "onShortcutClick() >>> device[${device.uuid}] shortcut[${shortcut}]"
        }

        private fun triggerSmartButtonMessage(device: CombinedDevice): String {
            return "previewMoment() >>> trigger smart btn. [${device.uuid}]"
        }

        private fun missingActivityMessage(): String {
            return "showShortcutDialog() >>> missing activity"
        }

        private fun showShortcutDialogMessage(device: BaseDevice<*, *, *, *, *, *>): String {
            return "showShortcutDialog() >>> show [${device.uuid}]"
        }

        private fun smartEqLogMessage(device: CombinedDevice): String {
            return "onShortcutSwitchChanged() >>> SMART_EQ smartEQExt:${device.getSmartEQInfo()}"
        }

        private fun vocalRemovalLogMessage(device: CombinedDevice): String {
            return "onShortcutSwitchChanged() >>> VOCAL_REMOVAL isBravoNixOn:${device.isBtSyncing()}"
        }

        private fun alreadyShowingMessage(): String {
            return "showTurnOffBravonixConfirmDialog() >>> dialog is already showing"
        }

        private fun unavailableActivityMessage(): String {
            return "showTurnOffBravonixConfirmDialog() >>> activity is unavailable"
        }

        private fun bravonixNotSupportedMessage(device: CombinedDevice): String {
            return "onBravonixAssistantClick() >>> Bravonix Assistant is not support for device[${device.uuid}]"
        }
    }

    /**
     * The onStart, onResume, onPause and onStop overrides only call super and add no behaviour.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    /**
     * Dismisses any open prompt, clears the field and unregisters, so the coordinator gets no more
     * lifecycle callbacks.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        dialog?.dismiss()
        dialog = null
        owner.lifecycle.removeObserver(this)
    }

    /**
     * A missing activity, or a null or blank deviceId or uuid, ends the call silently. An
     * unsupported device gets a toast from openDevicePage and a warning in the log. The activity
     * is captured before the coroutine starts, and the coroutine runs in the fragment's
     * lifecycleScope.
     */
    private fun onBravonixAssistantClick(device: CombinedDevice) {
        val activity = fragment.activity ?: return
        val pid = device.deviceId?.takeIf { it.isNotBlank() } ?: return
        val uuid = device.uuid?.takeIf { it.isNotBlank() } ?: return
        if (!device.isBravonixAssistantSupported()) {
            openDevicePage(device)
            DebugLog2.warn("ShortcutCoordinator") { bravonixNotSupportedMessage(device) }
            return
        }
        fragment.lifecycleScope.launch(AppDispatchers.mainDispatcher) {
            // The broadcast info request runs on the worker dispatcher; the rest of the block
            // resumes on the main dispatcher.
            val rsp = withContext(AppDispatchers.workerDispatcher) {
                getDeviceBravonixBroadcastInfo(device, "ShortcutCoordinator")
            }
            // A null rsp does not stop the flow. Only a non-null response whose info.isAvailable
            // fails isTrue shows the toast, for example rsp with info null; a null rsp goes on to
            // start BravonixAssistantHybridActivity.
            if (rsp != null && !rsp.info?.isAvailable.isTrue()) {
                openDevicePage(device)
                DebugLog2.warn("ShortcutCoordinator") {
                    "onBravonixAssistantClick() >>> Bravonix Assistant is not available for device[${device.uuid}]. rsp:${
                        JsonUtils.toJson(
                            rsp
                        )
                    }"
                }
                return@launch
            }
            DebugLog2.debug("ShortcutCoordinator") { "onBravonixAssistantClick() >>> portal. [${device.uuid}]" }
            BravonixAssistantHybridActivity.start(
                activity,
                pid,
                uuid,
                true
            )
        }
    }

    /**
     * The hint toast is shown right after triggerSmartButton, with no check of any result.
     */
    private fun triggerSmartButton(device: CombinedDevice) {
        DebugLog2.info("ShortcutCoordinator") { triggerSmartButtonMessage(device) }
        device.triggerSmartButton()
        ToastUtils2.showWarning(textRes = AppStrings.momentPreviewHint)
    }

    /**
     * Keeps the device's current vocal removal level and changes only enable; if
     * getAIVocalRemovalInfo or aiVocalRemoval is null, the level sent is null.
     * DialogConfirmListener calls this after a confirm.
     */
    private fun updateVocalRemoval(device: CombinedDevice, isChecked: Boolean) {
        device.setGeneralConfig(GeneralConfig(
                "AI Vocal Removal",
                AIVocalRemovalInfo(
                    enable = isChecked,
                    level = device.getAIVocalRemovalInfo()?.aiVocalRemoval?.level
                )
            )
        )
    }

    private fun showTurnOffBravonixConfirmDialog(device: CombinedDevice) {
        // The user's switch has already flipped, so when a prompt is already up this change is
        // dropped and refreshShortcut gets a chance to redraw it.
        dialog?.let {
            if (it.isShowing) {
                DebugLog2.warn("ShortcutCoordinator") { alreadyShowingMessage() }
                refreshShortcut(device)
                return
            }
        }
        // An activity that is finishing or destroyed is not used to host a dialog; the change is
        // dropped and refreshShortcut is called.
        val activity = fragment.activity?.takeIf {
            !it.isFinishing && !it.isDestroyed
        } ?: run {
            DebugLog2.warn("ShortcutCoordinator") { unavailableActivityMessage() }
            refreshShortcut(device)
            return
        }
        // confirmedRef is shared by DialogConfirmListener and the dismiss lambda, which reads what
        // onConfirm wrote. dialogRef lets the lambda refer to the dialog it is attached to.
        val confirmedRef = Ref.BooleanRef()
        val dialogRef = Ref.ObjectRef<ConfirmDialog>()
        dialogRef.element = ConfirmDialog(
            activity,
            DialogConfirmListener(confirmedRef, device, this)
        ).apply {
            // The field is cleared only when it still points at this dialog, so a late dismiss of
            // an older prompt cannot clear a newer one.
            setOnDismissListener { dialogInterface ->
                if (dialog == dialogRef.element) {
                    dialog = null
                }
                // Dismissed without confirming: restore the switch state
                if (!confirmedRef.element) {
                    refreshShortcut(device)
                }
            }
        }
        // Stored before show so the isShowing check above and onDestroy can find it.
        dialog = dialogRef.element
        dialogRef.element?.show()
    }

    /**
     * Only shows broadcastFailureReason as a toast; no screen is started.
     */
    private fun openDevicePage(device: CombinedDevice) {
        Toaster.showToast(device.broadcastFailureReason)
    }
}
