/*
 * Runs authentication for a LuxuryV5 device shown in a BLE setup dialog and publishes each stage
 * to dialog.authState. startAuth moves the state to READY, then a main-dispatcher coroutine in the
 * view model scope links the device (via bond or BR/EDR connect) and authenticates it. A passed
 * run is cached through LocalCacheAdapter, shows SUCCESS and closes the dialog after two seconds;
 * otherwise AUTH_FAIL is shown. Quitting after the double confirm dismisses the dialog and sends
 * an Exit authenticate mode.
 */
package com.quavorio.oobe.ble.flow

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.oobe.BleOobeDialog
import app.oobe.BleOobeViewModel
import app.thread.AppDispatchers
import com.quavorio.connect.auth
import com.quavorio.connect.syncBrEdrConnectWithTimeout
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.log.DebugLog2
import com.quavorio.oobe.AuthUIState
import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5AuthenticateMode
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * LuxuryV5 设备认证流程
 *
 * 连接前置事务: 无; 认证前若设备尚未连接, 则调用底层 connect helper 建立。
 *
 * 退出逻辑: 双重拦截 → dismiss → asyncSetDevInfoFeat(V5AuthenticateMode(Exit))
 */
class LuxuryV5AuthFlow(
    dialog: BleOobeDialog,
    vm: BleOobeViewModel
) : BaseAuthFlow(dialog, vm) {

    override fun onStart() {
        startAuth()
    }

    override fun onRetry() {
        // Retrying only shows the dialog again; auth is not restarted here.
        dialog.showDialog()
    }

    override fun onDoubleConfirmResult(quit: Boolean) {
        // A false quit result keeps the flow as it is.
        if (quit){
            dialog.dismissDialog(true)
            // A safe cast is used, so for any other device type the Exit write is silently skipped
            // after the dismiss.
            val device = dialog.device as? LuxuryV5DeviceInfo
            // The busy state is sampled right here and passed alongside the single Exit write.
            device?.asyncSetDevInfoFeat(
                arrayOf<IV5Write>(V5AuthenticateMode(V5AuthenticateMode.Mode.Exit)),
                device.isBtBusy(),
            )
        }
    }

    fun startAuth() {
        // READY is assigned before the coroutine is launched, so stale results disappear
        // immediately.
        dialog.authState.value = AuthUIState.READY
        // A null activity from activityRef makes gattConnect fail unless the device is bonded.
        auth(viewModel.activityRef.get())
    }

    companion object {
        private const val LOG_TAG: String = "LuxuryV5AuthFlow"
    }

    private fun authStartMessage(): String = "auth() >>> start"

    private fun auth(context: Context?) {
        DebugLog2.debug(LOG_TAG) { authStartMessage() }
        // The main dispatcher keeps all authState updates on the main thread, and the job is
        // cancelled with the view model scope.
        viewModel.viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
            // This is null when the dialog holds another device type, yet gattConnect still runs
            // on dialog.device.
            val device = dialog.device as? LuxuryV5DeviceInfo
            val gattConnOk = gattConnect(context)
            if (!gattConnOk) {
                dialog.authState.value = AuthUIState.AUTH_FAIL
                DebugLog2.debug(LOG_TAG) { "auth() >>> connect fail in auth flow." }
                return@launch
            }
            // A null device or a false result both give false here, which leads to AUTH_FAIL;
            // 30000L goes to auth unchanged.
            val authRet = device?.auth(30000L) == true
            // The null check lets the device be passed to markAuthedLuxury as non-null; only
            // passed runs are cached.
            if (authRet && device != null) {
                LocalCacheAdapter.markAuthedLuxury(
                    dev = device,
                    context = dialog.context.applicationContext
                )
            }
            val state = if (authRet) {
                DebugLog2.debug(LOG_TAG) { "auth() >>> auth suc" }
                // The 2000 ms delay inside countDown means SUCCESS, set just after, stays visible
                // for roughly two seconds.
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
            // false here marks a normal close, as opposed to the quit path's true.
            dialog.dismissDialog(false)
        }
    }

    private suspend fun gattConnect(activity: Context?): Boolean {
        var connStatus = false
        // Bonding alone is treated as connected, so no connect call is made.
        if (dialog.device.isBtBonded()) {
            DebugLog2.debug(LOG_TAG) { gattAlreadyConnectedMessage() }
            connStatus = true
        } else {
            if (activity != null) {
                // The helper's Boolean is returned directly; the 2 argument is forwarded
                // unchanged.
                connStatus = dialog.device.syncBrEdrConnectWithTimeout(
                    activity,
                    2
                )
            } else {
                // An unbonded device with no context ends with false.
                DebugLog2.error(LOG_TAG) { missingContextMessage() }
            }
        }

        return connStatus
    }

    private fun gattAlreadyConnectedMessage(): String = "gattConnect() >>> already gatt connected."

    private fun missingContextMessage(): String = "gattConnect() >>> missing context"

}
