/*
 * Runs the dialog step shown when a new product is found. init3 shows FOUND_NEW_PRODUCT, and
 * onShow or onStart moves to CONNECT and tries a Bluetooth connection. The connect runs on the
 * worker dispatcher. On success it switches to the main dispatcher and hands this flow and the
 * device to viewModel.startAuthFlow. On failure it publishes CONNECT_FAIL, also from the main
 * dispatcher.
 */
package com.quavorio.oobe.ble.flow

import android.app.Activity
import android.content.Context
import androidx.lifecycle.viewModelScope
import app.oobe.BleOobeDialog
import app.oobe.BleOobeViewModel
import app.thread.AppDispatchers
import com.quavorio.connect.syncBrEdrConnectWithTimeout
import com.quavorio.log.DebugLog2
import com.quavorio.oobe.FoundNewProductUIState
import kotlinx.coroutines.launch

class FoundNewProductFlow(
    dialog: BleOobeDialog,
    vm: BleOobeViewModel
) : BaseAuthFlow(dialog, vm) {

    override fun onShow() {
        DebugLog2.debug(TAG) { connectBleMessage() }
        dialog.foundProductState.value = FoundNewProductUIState.CONNECT
        // If activityRef yields nothing, connect7 receives null and reports CONNECT_FAIL without
        // launching a coroutine.
        connect7(viewModel.activityRef.get() as Activity?)
    }

    override fun onDoubleConfirmResult(quit: Boolean) {
        if (quit) dialog.dismissDialog(true)
    }

    /**
     * Retry here exits rather than reconnecting: it closes the dialog with true.
     */
    override fun onRetry() {
        DebugLog2.debug(TAG) { exitMessage() }
        dialog.dismissDialog(true)
    }

    /**
     * Dismissing shows the dialog again instead of ending the flow.
     */
    override fun onDismiss() {
        DebugLog2.debug(TAG) { laterMessage() }
        dialog.showDialog()
    }

    override fun onStart() {
        onShow()
    }

    fun init3() {
        DebugLog2.debug(TAG) { initMessage() }
        dialog.foundProductState.value = FoundNewProductUIState.FOUND_NEW_PRODUCT
    }

    //connect and if success then auth
    private fun connect7(context: Context?) {
        // This check runs on the caller's thread, so the null case sets CONNECT_FAIL
        // synchronously.
        if (context == null) {
            DebugLog2.error(TAG) { connectMissingContextMessage() }
            dialog.foundProductState.value = FoundNewProductUIState.CONNECT_FAIL
            return
        }
        viewModel.viewModelScope.launch(AppDispatchers.workerDispatcher) {
            val ret3 = gattConnect3(context)
            if (ret3) {
                DebugLog2.info(TAG) { "connect() >>> gatt connect success with [${dialog.device.uuid}]" }

                // The connect ran on the worker dispatcher, so the hand-off to the auth flow and
                // the failure state below are both posted back to the main dispatcher.
                viewModel.viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    viewModel.startAuthFlow(flow = this@FoundNewProductFlow, dialog.device)
                }
            } else {
                DebugLog2.error(TAG) { "connect() >>> fail to connect with [${dialog.device.uuid}]" }

                viewModel.viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    dialog.foundProductState.value = FoundNewProductUIState.CONNECT_FAIL
                }
            }
        }
    }

    /**
     * Bonded devices skip connecting, and a null context returns false. Otherwise the result of
     * syncBrEdrConnectWithTimeout(context, 2) is returned.
     */
    private suspend fun gattConnect3(context: Context?): Boolean {
        if (dialog.device.isBtBonded()) {
            return true
        }

        if (context == null) {
            DebugLog2.error(TAG) { gattConnectMissingContextMessage() }
            return false
        }
        return dialog.device.syncBrEdrConnectWithTimeout(context, 2)
    }

    private fun connectBleMessage(): String {
        return "onConnectBLE() >>> "
    }

    private fun exitMessage(): String {
        return "onExit() >>>"
    }

    private fun laterMessage(): String {
        return "onLater() >>> "
    }

    private fun initMessage(): String {
        return "init() >>> "
    }

    private fun connectMissingContextMessage(): String {
        return "connect() >>> missing context"
    }

    private fun gattConnectMissingContextMessage(): String {
        return "gattConnect() >>> missing context"
    }

    companion object {
        private const val TAG = "FoundNewProductFlow"
    }
}
