/*
 * Runs authentication for a HomeV5 device shown in a BLE setup dialog and reports progress through
 * dialog.authState. startAuth sets READY, then starts a main-dispatcher coroutine in the view
 * model scope. That coroutine first makes sure a link exists (bonded, or a BR/EDR connect) and
 * then authenticates the device. Success is recorded in LocalCacheAdapter, shows SUCCESS and
 * closes the dialog two seconds later; any failure shows AUTH_FAIL. A confirmed quit dismisses the
 * dialog and writes an Exit authenticate mode to the device.
 */
package com.quavorio.oobe.ble.flow

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.oobe.BleOobeDialog
import app.oobe.BleOobeViewModel
import app.thread.AppDispatchers
import com.quavorio.connect.auth
import com.quavorio.connect.syncBrEdrConnectWithTimeout
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.log.DebugLog2
import com.quavorio.oobe.AuthUIState
import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5AuthenticateMode
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * HomeBTV5 设备认证流程
 *
 * 连接前置事务: 无; 认证前若设备尚未连接, 则调用底层 connect helper 建立。
 *
 * 退出逻辑: 双重拦截 → dismiss → asyncSetDevInfoFeat(V5AuthenticateMode(Exit))
 */
class HomeBTV5AuthFlow(
    dialog: BleOobeDialog,
    vm: BleOobeViewModel
) : BaseAuthFlow(dialog, vm) {

    override fun onStart() {
        startAuth()
    }

    override fun onRetry() {
        // Retry only reopens the dialog; no new auth run is started here.
        dialog.showDialog()
    }

    override fun onDoubleConfirmResult(quit: Boolean) {
        // When quit is false, the dialog and the device are left untouched.
        if (quit){
            dialog.dismissDialog(true)
            // This is a hard cast: dialog.device must be a HomeV5DeviceInfo, or this throws
            // ClassCastException.
            val device = dialog.device as HomeV5DeviceInfo
            // The Exit mode is the only write, and the busy flag is read at the moment of the
            // call.
            device.asyncSetDevInfoFeat(
                arrayOf<IV5Write>(V5AuthenticateMode(V5AuthenticateMode.Mode.Exit)),
                device.isBtBusy(),
            )
        }
    }


    fun startAuth() {
        // READY is set synchronously, before the coroutine starts, so an earlier SUCCESS or
        // AUTH_FAIL is cleared at once.
        dialog.authState.value = AuthUIState.READY
        // activityRef.get() may yield null; in that case only an already bonded device gets past
        // gattConnect.
        auth(viewModel.activityRef.get())
    }

    companion object {
        private const val LOG_TAG: String = "HomeBTV5AuthFlow"
    }

    private fun authStartMessage(): String = "auth() >>> start"

    private fun auth(context: Context?) {
        DebugLog2.debug(LOG_TAG) { authStartMessage() }
        // On the main dispatcher, every authState write below happens on the main thread, and the
        // work ends with the view model scope.
        viewModel.viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
            val device = dialog.device as HomeV5DeviceInfo
            val gattConnOk = gattConnect(context)
            // If there is no link, authentication and caching are skipped.
            if (!gattConnOk) {
                dialog.authState.value = AuthUIState.AUTH_FAIL
                DebugLog2.debug(LOG_TAG) { "auth() >>> connect fail in auth flow." }
                return@launch
            }

            // The result is true only on success; 30000L is passed to auth unchanged.
            val authRet = device.auth(30000L)
            if (authRet) {
                // Only successful runs are cached, and the cache gets the application context
                // rather than the dialog's.
                LocalCacheAdapter.markAuthedHomeBt(
                    dev = device,
                    context = dialog.context.applicationContext
                )
            }
            val state = if (authRet) {
                DebugLog2.debug(LOG_TAG) { "auth() >>> auth suc" }
                // countDown is launched before SUCCESS is assigned, but it waits 2000 ms first, so
                // SUCCESS stays visible for about two seconds before the dialog closes.
                countDown()
                AuthUIState.SUCCESS
            } else {
                DebugLog2.error(LOG_TAG) { "auth() >>> auth fail." }
                AuthUIState.AUTH_FAIL
            }
            dialog.authState.value = state
        }
    }

    private fun countDown() {
        viewModel.viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
            delay(2000L)
            // This passes false, unlike the true passed on a confirmed quit.
            dialog.dismissDialog(false)
        }
    }

    private suspend fun gattConnect(activity: Context?): Boolean {
        var connStatus = false
        // A bonded device counts as connected, and no connect is attempted.
        if (dialog.device.isBtBonded()) {
            DebugLog2.debug(LOG_TAG) { gattAlreadyConnectedMessage() }
            connStatus = true
        } else {
            if (activity != null) {
                // The connect helper's result becomes the return value; 2 is passed through as is.
                connStatus = dialog.device.syncBrEdrConnectWithTimeout(
                    activity,
                    2
                )
            } else {
                // With no context and no bond, the result stays false.
                DebugLog2.error(LOG_TAG) { missingContextMessage() }
            }
        }

        return connStatus
    }

    private fun gattAlreadyConnectedMessage(): String = "gattConnect() >>> already gatt connected."

    private fun missingContextMessage(): String = "gattConnect() >>> missing context"

}
