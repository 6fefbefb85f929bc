/*
 * Authenticates a CamV5 camera inside the out-of-box dialog and reports progress through
 * dialog.authState. start sets the state to READY. A coroutine on the main dispatcher then makes
 * sure a Bluetooth link exists and calls auth on the device. On success the camera is cached as
 * authed and the dialog closes two seconds later. On any failure AUTH_FAIL stays shown, and
 * onRetry shows the dialog again.
 */
package com.quavorio.oobe.ble.flow

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.oobe.BleOobeDialog
import app.oobe.BleOobeViewModel
import app.thread.AppDispatchers
import com.quavorio.connect.auth
import com.quavorio.connect.syncBrEdrConnectWithTimeout
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.log.DebugLog2
import com.quavorio.oobe.AuthUIState
import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5AuthenticateMode
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CamV5AuthFlow(
    dialog: BleOobeDialog,
    vm: BleOobeViewModel,
) : BaseAuthFlow(dialog, vm) {
    override fun onStart() {
        start()
    }

    /**
     * When the user confirms quitting, the dialog is closed. For a CamV5 device, a
     * V5AuthenticateMode Exit write is also passed to asyncSetDevInfoFeat, along with the device's
     * current isBtBusy() value.
     */
    override fun onDoubleConfirmResult(quit: Boolean) {
        if (quit) {
            dialog.dismissDialog(true)
            val devInfo = dialog.device as? CamV5DeviceInfo
            if (devInfo != null) {
                devInfo.asyncSetDevInfoFeat(
                    arrayOf<IV5Write>(
                        V5AuthenticateMode(V5AuthenticateMode.Mode.Exit)
                    ), devInfo.isBtBusy()
                )
            }
        }
    }

    override fun onRetry() {
        dialog.showDialog()
    }

    fun start() {
        dialog.authState.value = AuthUIState.READY
        // activityRef is read at call time. If it yields nothing, context is null and gattConnect2
        // fails unless the device is already bonded.
        val context = viewModel.activityRef.get() as Context?
        auth2(context)
    }

    //gatt connect first then check auth
    private fun auth2(context: Context?) {
        DebugLog2.debug(TAG) { authStartMessage() }
        viewModel.viewModelScope.launch(AppDispatchers.mainDispatcher) {
            // ss is null for any device type other than CamV5DeviceInfo, but the connect step
            // still runs for such devices.
            val ss = dialog.device as? CamV5DeviceInfo
            if (!gattConnect2(context)) {
                dialog.authState.value = AuthUIState.AUTH_FAIL
                DebugLog2.debug(TAG) { "auth() >>> connect fail in auth flow." }
                return@launch
            }

            var ret: Boolean? = null
            if (ss != null) {
                // Waits up to 30 * 1000 = 30000 ms of auth's timeout. If the device
                // is not a CamV5DeviceInfo, ret stays null and the result is AUTH_FAIL.
                ret = ss.auth(30 * 1000L)
            }
            // The authed camera is cached before the state changes. The cache uses the dialog's
            // application context, not the activity context obtained in start.
            if (ret == true && ss != null) {
                val context = dialog.context.applicationContext
                LocalCacheAdapter.markAuthedCam(ss, context)
            }
            val new = if (ret == true) {
                DebugLog2.debug(TAG) { "auth() >>> auth suc" }
                // countDown launches its own coroutine, so SUCCESS is published at once and the
                // dialog stays visible for about two seconds.
                countDown()
                AuthUIState.SUCCESS
            } else {
                DebugLog2.error(TAG) { "auth() >>> auth fail." }
                AuthUIState.AUTH_FAIL
            }
            dialog.authState.value = new
        }
    }

    /**
     * Closes the dialog after 2 * 1000 = 2000 ms on the main dispatcher. Nothing in this class
     * cancels the delay if the state changes meanwhile.
     */
    private fun countDown() {
        viewModel.viewModelScope.launch(AppDispatchers.mainDispatcher) {
            delay(2 * 1000)
            dialog.dismissDialog(false)
        }
    }


    /**
     * A bonded device counts as connected and no connect is attempted. Otherwise a null context
     * fails at once, and only then is syncBrEdrConnectWithTimeout called with 2, with its result
     * returned unchanged.
     */
    private suspend fun gattConnect2(context: Context?): Boolean {
        if (dialog.device.isBtBonded()) {
            DebugLog2.debug(TAG) { gattConnectedMessage() }
            return true
        }

        if (context == null) {
            DebugLog2.error(TAG) { missingContextMessage() }
            return false
        }
        return dialog.device.syncBrEdrConnectWithTimeout(context, 2)
    }


    private fun authStartMessage(): String {
        return "auth() >>> start"
    }

    private fun gattConnectedMessage(): String {
        return "gattConnect() >>> already gatt connected."
    }

    private fun missingContextMessage(): String {
        return "gattConnect() >>> missing context"
    }


    companion object {
        private const val TAG = "CamV5AuthFlow"
    }
}
