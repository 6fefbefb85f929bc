/*
 * Runs authentication for a PartyBand device shown in the OOBE dialog, driving the dialog's
 * authState. start marks it READY and launches a main-dispatcher coroutine in the view model
 * scope. That coroutine connects over BR/EDR unless the device is already bonded, calls auth with
 * a 30-second timeout, caches a success, and ends in SUCCESS or AUTH_FAIL. A success also closes
 * the dialog two seconds later.
 */
package com.quavorio.oobe.ble.flow

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.oobe.BleOobeDialog
import app.oobe.BleOobeViewModel
import app.thread.AppDispatchers
import com.quavorio.connect.auth
import com.quavorio.connect.syncBrEdrConnectWithTimeout
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.log.DebugLog
import com.quavorio.oobe.AuthUIState
import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5AuthenticateMode
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * PartyBand 设备的认证流程：连接设备、发起认证，成功后缓存认证结果。
 */
internal class PartyBandAuthFlow(
    dialog: BleOobeDialog,
    vm: BleOobeViewModel
) : BaseAuthFlow(dialog, vm) {

    override fun onStart() {
        start()
    }

    override fun onDoubleConfirmResult(quit: Boolean) {
        if (quit) {
            // The dialog closes first, then the device is told to leave authenticate mode with an
            // Exit write; the cast throws if the device is not a PartyBandDevice.
            dialog.dismissDialog(true)
            (dialog.device as PartyBandDevice).let {
                it.asyncSetDevInfoFeat(
                    arrayOf<IV5Write>(V5AuthenticateMode(V5AuthenticateMode.Mode.Exit)),
                    it.isBtBusy()
                )
            }
        }
    }

    override fun onRetry() {
        dialog.showDialog()
    }

    fun start() {
        dialog.authState.value = AuthUIState.READY
        // A cleared activity reference gives a null context, which only fails later if the device
        // is not already bonded.
        auth5(viewModel.activityRef.get() as Context?)
    }

    private fun auth5(context: Context?) {
        DebugLog.debug(TAG, "auth() >>> start")
        viewModel.viewModelScope.launch(AppDispatchers.mainDispatcher) {
            val device = dialog.device as PartyBandDevice
            val connected = gattConnect(context)
            if (!connected) {
                dialog.authState.value = AuthUIState.AUTH_FAIL
                DebugLog.info(TAG, "auth() >>> connect fail in auth flow.")
                // Authentication is never attempted without a connection.
                return@launch
            }
            val result = device.auth(30_000L)
            if (result) {
                // The device is cached as authed before the UI state changes, so a shown SUCCESS
                // always has a cached mark.
                LocalCacheAdapter.universalV5MarkAuthed(device)
            }

            dialog.authState.value = if (result) {
                DebugLog.info(TAG, "auth() >>> auth suc")
                // countDown runs in its own coroutine, so SUCCESS is set at once and dismissal
                // follows 2000 ms later.
                countDown()
                AuthUIState.SUCCESS
            } else {
                DebugLog.error(TAG, "auth() >>> auth fail.")
                AuthUIState.AUTH_FAIL
            }
        }
    }

    private fun countDown() {
        viewModel.viewModelScope.launch(AppDispatchers.mainDispatcher) {
            delay(2000)
            dialog.dismissDialog(false)
        }
    }

    private suspend fun gattConnect(context: Context?): Boolean {
        // A bonded device counts as connected, and no connection is attempted.
        if (dialog.device.isBtBonded()) {
            return true
        }
        if (context == null) {
            DebugLog.error(TAG, "gattConnect() >>> missing context")
            return false
        }
        val gattType = 2
        return dialog.device.syncBrEdrConnectWithTimeout(context, gattType)
    }

    companion object {
        private const val TAG = "PartyBandAuthFlow"
    }
}
