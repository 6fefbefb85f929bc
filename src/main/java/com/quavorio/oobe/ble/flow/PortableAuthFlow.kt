/*
 * Runs the pairing flow for a portable device behind the BLE setup dialog. startAuth, reached
 * through onStart, sets the dialog's authState to READY. It then launches a coroutine on the view
 * model's scope that connects over GATT, waits for the device's auth result with PLAY as the
 * action, and sets authState to CONNECT_FAIL, AUTH_FAIL or SUCCESS. On success it records the
 * device in the local cache, may switch the audio source, and dismisses the dialog after a delay.
 * onRetry shows the dialog again, and a confirmed quit dismisses it and sends a CANCEL auth
 * action.
 */
package com.quavorio.oobe.ble.flow

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.quavorio.command.calvolin.gatt.auth.EnumAuthAction
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import com.quavorio.connect.getAuthResult
import com.quavorio.connect.sendSwitchRadioType
import com.quavorio.connect.syncInsecureGattConnectWithTimeout
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.info.PortableAudioSource
import com.quavorio.discover.util.Tools
import com.quavorio.getDeviceKind
import com.quavorio.log.DebugLog
import com.quavorio.oobe.AuthUIState
import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.galsaza.app.ZentaliaApplication
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.oobe.BleOobeDialog
import app.oobe.BleOobeViewModel
import app.thread.AppDispatchers

class PortableAuthFlow(dialog: BleOobeDialog, vm: BleOobeViewModel) : BaseAuthFlow(dialog, vm) {
    companion object {
        private const val TAG = "PortableAuthFlow"
    }

    /**
     * Only a confirmed quit (quit true) does anything. The CANCEL is launched on GlobalScope, so
     * it is not cancelled along with the view model's scope once the dialog goes away.
     */
    override fun onDoubleConfirmResult(quit: Boolean) {
        if (quit) {
            dialog.dismissDialog(true)

            // CANCEL it on GATT context.
            GlobalScope.launch(AppDispatchers.worker) {
                val deviceProxy = dialog.device as V2DeviceProxy
                val protocol = dialog.device.getDeviceKind()

                deviceProxy.sendAuthAction(protocol, EnumAuthAction.CANCEL,  0)
            }
        }
    }

    override fun onRetry() {
        dialog.showDialog()
    }

    override fun onStart() {
        startAuth()
    }

    fun startAuth() {
        dialog.authState.value = AuthUIState.READY
        // activityRef.get() may give null. That only matters for a device that is not bonded:
        // gattConnect then returns false and the state becomes CONNECT_FAIL.
        auth(viewModel.activityRef.get() as Context?)
    }

    private fun auth(context: Context?) {

        DebugLog.debug(TAG, "auth() >>> start")

        viewModel.viewModelScope.launch(AppDispatchers.main) {

            val device = dialog.device as V2DeviceProxy
            val protocol = dialog.device.getDeviceKind()

            // 1. connect device
            val connectSucc = async {
                // The connect result is awaited before anything else, so a failed connection sets
                // CONNECT_FAIL and returns without asking for the auth result.
                gattConnect(context)
            }.await()

            val authState = dialog.authState

            if (!connectSucc) {
                DebugLog.error(TAG, "auth() >>> fail to connect[$protocol].")
                authState.value = AuthUIState.CONNECT_FAIL
                return@launch
            }

            DebugLog.debug(TAG, "auth() >>> start to get auth result. protocol[$protocol]")


            // 2. Get auth result
            val authAction = EnumAuthAction.PLAY
            val authRes = device.getAuthResult(30_000L, TAG, authAction, 5,  protocol) // 允许用户输入认证码的时间

            DebugLog.debug(TAG, "auth() >>> result : [$authRes]")

            if (!authRes) { // auth fail
                DebugLog.error(TAG, "auth() >>> auth fail.")
                authState.value = AuthUIState.AUTH_FAIL
            } else { // auth success
                DebugLog.info(TAG, "auth() >>> auth suc")

                // The cache write runs on the worker dispatcher and is not awaited, so the
                // audio-source check and the countdown go ahead without waiting for it.
                launch(AppDispatchers.worker) {
                    LocalCacheAdapter.markAuthedPortable(dialog.device as V2DeviceProxy, ZentaliaApplication.instance)
                }

                /**
                 * Switch audio source to DAB radio unless it is already FM or DAB.
                 */

                handleDefaultAudioSourceIfNeeded(device)

                // countDown only schedules the dismissal, so SUCCESS is set right away and stays
                // on screen for about 2000 ms before dismissDialog(false) runs.
                countDown()
                authState.value = AuthUIState.SUCCESS
            }
        }
    }

    private suspend fun handleDefaultAudioSourceIfNeeded(device: V2DeviceProxy) {
        // Goes on only when the device id is non-null and Tools.isEmptyHeader returns true for it;
        // any other id leaves the audio source untouched.
        if (device.getDeviceId().let { it == null || !Tools.isEmptyHeader(it) })
            return

        val audioSource = device.portableAudioSource

        DebugLog.debug(TAG, "[OOBE] Got devInfo audioSource = $audioSource")

        if (audioSource == PortableAudioSource.FM_AUDIO || audioSource == PortableAudioSource.DAB_AUDIO) {
            DebugLog.debug(TAG, "[OOBE] Source is already FM/DAB ($audioSource), no switch needed")
            return
        }

        DebugLog.debug(TAG, "[OOBE] Source not FM/DAB, calling switchRadio to DAB")
        val targetSource = RadioInfo.Type.DABRadio
        val protocol = device.getDeviceKind()
        // The switch result is only logged, so a failed switch does not change authState or stop
        // the success path.
        val switchResult = sendSwitchRadioType(device, targetSource, protocol, TAG)

        DebugLog.debug(TAG, "[OOBE] switchRadio(to: DAB) result = $switchResult")
    }

    private fun countDown() {
        viewModel.viewModelScope.launch(AppDispatchers.main) {
            delay(2000)
            dialog.dismissDialog(false)
        }
    }

    /**
     * A bonded device counts as connected with no GATT attempt. Otherwise a missing context fails
     * at once, and a present one returns whatever the timed insecure GATT connect reports.
     */
    private suspend fun gattConnect(context: Context?) : Boolean {
        val btBond = dialog.device.isBtBonded()

        return if (btBond) {
            true
        } else if (context == null) {
            DebugLog.error(TAG, "gattConnect() >>> missing context")
            false
        } else {
            dialog.device.syncInsecureGattConnectWithTimeout(context, 2)
        }
    }
}
