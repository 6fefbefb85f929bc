/*
 * Routes a user to the right Google entry point for a device. Devices supporting Google VA go
 * straight to the Coulson flow via VANavigator. Otherwise portalCast opens GoogleCastActivity when
 * Cast is enabled by cache or by a remote check, and else shows GoogleCastEnableDialog, whose
 * opt-in callback opens the same activity. The optional visibility listener is told true when that
 * dialog is shown and false when it is dismissed.
 */
package com.quavorio.streaming.google

import android.content.DialogInterface

import androidx.fragment.app.FragmentActivity

import com.quavorio.EventUtils.Dimension.EnumCoulsonEntry
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.supportsGoogleVa
import com.quavorio.googleCastEnabledFromRemote
import com.quavorio.isGoogleCastEnabled
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.va.refactor.VANavigator
import com.galsaza.utils.ClickUtils

internal object GooglePortalHelper {

    /**
     * vaEntry is used only on the VA branch, and dialogVisibilityListener only when the call falls
     * through to portalCast.
     */
    suspend fun portalCastOrVA(
        device: CombinedDevice, activity: FragmentActivity,
        logTag: String, vaEntry: EnumCoulsonEntry? = null, dialogVisibilityListener: ((isEnabled: Boolean) -> Unit)? = null
    ) {
        when {
            device.supportsGoogleVa() -> {
                DebugLog.debug(logTag, "portalCastOrVA() >>> device[${device.uuid}] pid[${device.deviceId}] support VA")
                VANavigator.launchCoulsonFlow(activity, device, vaEntry)
            }
            else -> portalCast(device, activity, logTag, dialogVisibilityListener)
        }
    }

    suspend fun portalCast(
        device: CombinedDevice, activity: FragmentActivity,
        logTag: String, dialogVisibilityListener: ((isEnabled: Boolean) -> Unit)? = null
    ) {
        DebugLog.debug(logTag, "portalCast() >>> device[${device.uuid}] pid[${device.deviceId}] didn't support VA")
        when {
            // Only a cached true skips the remote query; false or null makes the device be asked
            // again.
            device.isGoogleCastEnabled == true -> {
                DebugLog.debug(logTag, "portalCast() >>> device[${device.uuid}] pid[${device.deviceId}] is enable c4a by cache.")
                GoogleCastActivity.start(activity, device)
            }
            else -> {
                val remoteGoogleCastEnable = device.googleCastEnabledFromRemote(logTag)
                DebugLog.debug(logTag, "portalCast() >>> device[${device.uuid}] pid[${device.deviceId}] is enable c4a currently[$remoteGoogleCastEnable]")
                when {
                    remoteGoogleCastEnable -> GoogleCastActivity.start(activity, device)
                    else -> {
                        // When ClickUtils reports a fast click within a 1000 interval, the call
                        // returns without showing a dialog or notifying the listener.
                        val isFastClick = ClickUtils.isFastClickWithinInterval(1000)
                        DebugLog.debug(logTag, "isFastClick $isFastClick event:portalCast")
                        if (isFastClick) {
                            return
                        }
                        val d = GoogleCastEnableDialog(activity, device, PortalCastListener(logTag, activity, device))
                        d.show()
                        // The listener hears true right after show; the dismiss listener is
                        // attached after show and later reports false.
                        dialogVisibilityListener?.invoke(true)
                        d.setOnDismissListener { di -> onDialogDismissed(logTag, dialogVisibilityListener, di) }
                    }
                }
            }
        }
    }

    private fun onDialogDismissed(
        logTag: String,
        dialogVisibilityListener: ((isEnabled: Boolean) -> Unit)?,
        di: DialogInterface
    ) {
        DebugLog2.logd(logTag) { "portalCast.onDismiss() >>> GoogleCastEnableDialog dismissed" }
        dialogVisibilityListener?.invoke(false)
    }

    /**
     * Choosing later only logs, while any opt-in answer, true or false, opens GoogleCastActivity
     * for the device.
     */
    private class PortalCastListener(
        private val logTag: String, private val activity: FragmentActivity, private val device: CombinedDevice
    ) : GoogleCastListener {
        override fun onGoogleCastLater() {
            DebugLog.debug(logTag, "portalCast.onGoogleCastLater() >>> cancel enable GoogleCast")
        }

        override fun onChromeCastOpt(optIn: Boolean) {
            DebugLog.debug(logTag, "portalCast.onChromeCastOpt() >>> ChromeCastOpt[$optIn]")
            GoogleCastActivity.start(activity, device)
        }
    }
}
