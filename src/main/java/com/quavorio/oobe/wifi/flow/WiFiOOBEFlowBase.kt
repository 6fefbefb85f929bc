/*
 * Holds the shared base for the Wi-Fi setup flow states, whose event hooks all do nothing by
 * default so each subclass overrides only the events it handles. The inner reporter is handed to
 * pairing code as a PairResultCallback and turns auth and connect outcomes into analytics events
 * through the outer dialog, measuring durations from caller-supplied start timestamps. The
 * protected helper lets subclasses decide whether the phone and the device appear to be on the
 * same access point.
 */
package com.quavorio.oobe.wifi.flow

import app.upnp.DeviceManager
import ble.bytes.HexUtils
import com.quavorio.EventUtils.Dimension.EnumAuthResult
import com.quavorio.EventUtils.Dimension.EnumConnectResult
import com.quavorio.EventUtils.Dimension.EnumDiActionType
import com.quavorio.EventUtils.Dimension.EnumOOBEActionItem
import com.quavorio.command.one.bean.APItem
import com.quavorio.connect.PairResultCallback
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.oobe.wifi.WiFiOOBEController
import com.quavorio.oobe.wifi.WiFiOOBEDialog
import com.quavorio.oobe.wifi.WiFiOOBEViewModel
import com.galsaza.model.SecurityItem
import com.galsaza.utils.WifiUtils

/**
 * Sealed, so every subclass must live in this module and package. The controller and view model
 * are public and read by the inner reporter and by subclasses.
 */
sealed class WiFiOOBEFlowBase(val dialog: WiFiOOBEController, val viewModel: WiFiOOBEViewModel) {
    open fun onScanStart() {}
    open fun onScanFinished() {}
    open fun onResume3() {}
    open fun onConnectStart() {}
    open fun onApSelected(apItem: APItem?) {}
    open fun onDisconnected() {}
    open fun onTimeout() {}
    open fun onRetry3() {}
    open fun onCancel() {}
    open fun onConfirm() {}
    open fun onExit2(quit: Boolean) {}
    open fun onFinish() {}
    open fun onItemSelected(item: SecurityItem?) {}
    open fun onPause() {}
    open fun onDestroy() {}
    open fun onResultReceived(result: Map<String, Boolean>) {}
    open fun onAvailabilityChanged(available: Boolean) {}
    open fun onSkip() {}
    open fun onNext() {}
    open fun onPrevious() {}
    open fun onShow() {}
    open fun onHide() {}
    open fun onError() {}
    open fun onSuccess() {}
    open fun onReset() {}
    open fun onEnter() {}
    open fun onStateChanged(state: SelfTuningUIState?) {}

    companion object {}

    /**
     * Inner so it can reach the outer dialog. Events are sent only when that dialog is a
     * WiFiOOBEDialog; otherwise each callback silently does nothing. Build it when the connect
     * attempt begins, since connectStartTs is the base for the reported connect duration.
     */
    inner class ConnectTimingReporter(private val connectStartTs: Long) : PairResultCallback {
        override fun onPairingStarted() {
            (dialog as? WiFiOOBEDialog)?.reportEvent(mapOf(
                "di_action_type" to EnumDiActionType.OOBE_DEVICE_AUTH.value,
                "di_action_item" to EnumOOBEActionItem.AUTH.value
            ))
        }

        /**
         * The auth duration is measured from the authStartTs the caller passes, not from the
         * connect start, and the Boolean maps to the SUCCESS or FAIL value.
         */
        override fun onAuthResult(result: Boolean, authStartTs: Long) {
            (dialog as? WiFiOOBEDialog)?.reportEvent(mapOf(
                "di_action_type" to EnumDiActionType.OOBE_DEVICE_AUTH_RESULT.value,
                "di_auth_time_duration" to Tools.elapsedSeconds(authStartTs),
                "di_auth_result" to if (result) EnumAuthResult.SUCCESS.value else EnumAuthResult.FAIL.value
            ))
        }

        /**
         * The pairing outcome is reported as the connect result, timed from the timestamp captured
         * at construction.
         */
        override fun onPairingFinished(result: Boolean) {
            reportConnectResult(connectStartTs, result)
        }

        private fun reportConnectResult(connectStartTs: Long, success: Boolean) {
            (dialog as? WiFiOOBEDialog)?.reportEvent(mapOf(
                "di_action_type" to EnumDiActionType.OOBE_DEVICE_CONNECT_RESULT.value,
                "di_connect_time_duration" to Tools.elapsedSeconds(connectStartTs),
                "di_connect_result" to if (success) EnumConnectResult.SUCCESS.value else EnumConnectResult.FAIL.value
            ))
        }
    }

    /**
     * Returns true if either test passes: the device's hex SSID matches the phone's current SSID,
     * or the device manager already knows a device with this wlan0 MAC.
     */
    protected fun isSameApEnvironment(actualHexSSID: String?, wlan0Mac: String?): Boolean {
        val targetSSID = WifiUtils.getWifiSsid()
        // The phone SSID is converted to hex bytes so it can be compared with the hex form the
        // device reports; for example "Home" becomes 486F6D65, which equals a reported 486f6d65
        // because case is ignored.
        val targetHexSSID = HexUtils.bytesToHex(targetSSID?.toByteArray())
        val isFound = DeviceManager.getInstance().findDeviceByMac(wlan0Mac) != null
        // The MAC lookup alone can make the result true even when the SSIDs differ.
        val ret = actualHexSSID.equals(targetHexSSID, ignoreCase = true) || isFound
        DebugLog.info("IOOBEFlow", "sameAPEnv() >>> actual[$actualHexSSID] " +
                "target[$targetSSID].hex[$targetHexSSID] " +
                "mac[$wlan0Mac].found[$isFound]")
        return ret
    }
}
