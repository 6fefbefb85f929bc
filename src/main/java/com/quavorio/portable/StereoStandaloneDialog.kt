/*
 * Shows a non-cancelable bottom pop-up for taking a stereo-grouped speaker out of its group. The
 * dialog inflates a data-binding layout, passes itself to the binding as its dialog variable, and
 * runs the ungroup work in its own lifecycle scope. Ungrouping depends on the device class. The V2
 * proxy sends a group action, waits one second and clears its cached group fields. Each V5 class
 * sends a group-action feature and waits up to six seconds for a link status report before
 * closing.
 */
package com.quavorio.portable

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.databinding.StereoDialogBinding
import app.ids.DialogTheme
import app.thread.AppDispatchers
import com.quavorio.BottomPopUpDialog
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.info.AudioChannel
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.info.GroupAction
import com.quavorio.discover.info.GroupType
import com.quavorio.getDeviceKind
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5GroupAction
import com.quavorio.v5protocol.bean.devinfofeat.V5LLSConnectionStatus
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

/**
 * Only five device classes are handled by onUngroupBtnClick. Any other BaseDevice falls through
 * the when, so nothing is sent and the dialog stays open.
 */
class StereoStandaloneDialog(context: Context, val device: BaseDevice<*, *, *, *, *, *>, val title: String) :
    BottomPopUpDialog(context, DialogTheme.THEME) {

    /**
     * Lazy, so layoutInflater is first used in onCreate, after the dialog has been set up.
     */
    private val binding by lazy {
        StereoDialogBinding.inflate(layoutInflater)
    }

    /**
     * Dismisses the dialog without sending anything to the device.
     */
    fun close(){
        this.dismiss()
    }

    /**
     * Each branch launches its own coroutine and returns at once. The dialog closes from inside
     * that coroutine, not from this method.
     */
    fun onUngroupBtnClick(){
        when(device){
            is V2DeviceProxy -> {
                // Runs on the main dispatcher, so the device fields below are written on the main
                // thread.
                lifecycleScope.launch(AppDispatchers.mainDispatcher) {
                    // A missing group id, firmware version or secondary MAC is sent as an empty
                    // string or an empty byte array rather than null.
                    device.sendGroupAction(device.getDeviceKind(), GroupAction.UNGROUP, GroupType.STEREO, GeneralRole.PRIMARY, AudioChannel.STEREO_LEFT, device.groupId ?: "", device.getFirmwareVersion() ?: "", device.secondaryInfoOrOffline?.macAddress?.toByteArray() ?: byteArrayOf())
                    // No reply is awaited in this branch. The local fields are reset after a fixed
                    // one-second pause, whatever the device did with the request.
                    delay(1000)
                    // Both the Bluetooth record and the offline record get group id "00" and lose
                    // their secondary info. partyMode is cleared only on the Bluetooth record. A
                    // null record is skipped by the safe calls.
                    device.btDevice?.groupIdentifier = "00"
                    device.btDevice?.secondaryInfo = null
                    device.offlineDevice?.groupIdentifier = "00"
                    device.offlineDevice?.secondaryInfo = null
                    device.btDevice?.partyMode = false
                    this@StereoStandaloneDialog.dismiss()
                }
            }
            is PortableV5Device -> {
                lifecycleScope.launch(AppDispatchers.mainDispatcher) {
                    // Sends V5GroupAction(false) as a dev-info feature. The second argument is the
                    // current Bluetooth busy state.
                    device.asyncSetDevInfoFeat(arrayOf(V5GroupAction(false)), device.isBtBusy())
                    // wait until the device reports its link status after leaving the group
                    val completableDeferred = CompletableDeferred<V5LLSConnectionStatus>()
                    // Completes on the first V5LLSConnectionStatus found in any dev-info callback,
                    // whether it is a notification or a reply. Callbacks without one return early
                    // and leave the listener attached. On a match the listener detaches itself
                    // before completing the deferred.
                    val listener = object : V5Listener {
                        override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
                            super.onDevInfo(devInfoMap, isNotify)
                            val devInfo = devInfoMap.values.firstOrNull { it is V5LLSConnectionStatus } as? V5LLSConnectionStatus ?: return
                            device.removeListener(this)
                            completableDeferred.complete(devInfo)
                        }
                    }

                    // The listener is added after the request has been sent. If no status arrives
                    // within 6000 ms, withTimeout throws, and runCatching turns that into a failed
                    // result instead of cancelling the coroutine.
                    val result = runCatching {
                        device.addListener(listener)
                        withTimeout(6_000) {
                            completableDeferred.await()
                        }
                    }

                    // On timeout the listener never matched, so it is removed here to stop it from
                    // completing the deferred later.
                    result.exceptionOrNull()?.let {
                        device.removeListener(listener)
                    }

                    // On success the dialog closes. On timeout res is null, the coroutine ends and
                    // the dialog stays open with no message.
                    val res = result.getOrNull() as? V5LLSConnectionStatus
                    res ?: return@launch
                    this@StereoStandaloneDialog.dismiss()
                }
            }
            is HomeV5DeviceInfo -> {
                // Same send, listen and wait steps as the portable branch, applied to
                // HomeV5DeviceInfo.
                lifecycleScope.launch(AppDispatchers.mainDispatcher) {
                    device.asyncSetDevInfoFeat(arrayOf(V5GroupAction(false)), device.isBtBusy())
                    val completableDeferred = CompletableDeferred<V5LLSConnectionStatus>()
                    val listener = object : V5Listener {
                        override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
                            super.onDevInfo(devInfoMap, isNotify)
                            val devInfo = devInfoMap.values.firstOrNull { it is V5LLSConnectionStatus } as? V5LLSConnectionStatus ?: return
                            device.removeListener(this)
                            completableDeferred.complete(devInfo)
                        }
                    }

                    val result = runCatching {
                        device.addListener(listener)
                        withTimeout(6_000) {
                            completableDeferred.await()
                        }
                    }

                    result.exceptionOrNull()?.let {
                        device.removeListener(listener)
                    }

                    val res = result.getOrNull() as? V5LLSConnectionStatus
                    res ?: return@launch
                    this@StereoStandaloneDialog.dismiss()
                }
            }
            is LuxuryV5DeviceInfo -> {
                // Same send, listen and wait steps, applied to LuxuryV5DeviceInfo.
                lifecycleScope.launch(AppDispatchers.mainDispatcher) {
                    device.asyncSetDevInfoFeat(arrayOf(V5GroupAction(false)), device.isBtBusy())
                    val completableDeferred = CompletableDeferred<V5LLSConnectionStatus>()
                    val listener = object : V5Listener {
                        override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
                            super.onDevInfo(devInfoMap, isNotify)
                            val devInfo = devInfoMap.values.firstOrNull { it is V5LLSConnectionStatus } as? V5LLSConnectionStatus ?: return
                            device.removeListener(this)
                            completableDeferred.complete(devInfo)
                        }
                    }

                    val result = runCatching {
                        device.addListener(listener)
                        withTimeout(6_000) {
                            completableDeferred.await()
                        }
                    }

                    result.exceptionOrNull()?.let {
                        device.removeListener(listener)
                    }

                    val res = result.getOrNull() as? V5LLSConnectionStatus
                    res ?: return@launch
                    this@StereoStandaloneDialog.dismiss()
                }
            }
            is CamV5DeviceInfo -> {
                // Same send, listen and wait steps, applied to CamV5DeviceInfo.
                lifecycleScope.launch(AppDispatchers.mainDispatcher) {
                    device.asyncSetDevInfoFeat(arrayOf(V5GroupAction(false)), device.isBtBusy())
                    val completableDeferred = CompletableDeferred<V5LLSConnectionStatus>()
                    val listener = object : V5Listener {
                        override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
                            super.onDevInfo(devInfoMap, isNotify)
                            val devInfo = devInfoMap.values.firstOrNull { it is V5LLSConnectionStatus } as? V5LLSConnectionStatus ?: return
                            device.removeListener(this)
                            completableDeferred.complete(devInfo)
                        }
                    }

                    val result = runCatching {
                        device.addListener(listener)
                        withTimeout(6_000) {
                            completableDeferred.await()
                        }
                    }

                    result.exceptionOrNull()?.let {
                        device.removeListener(listener)
                    }

                    val res = result.getOrNull() as? V5LLSConnectionStatus
                    res ?: return@launch
                    this@StereoStandaloneDialog.dismiss()
                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Back presses and outside taps do not close the dialog. It closes only through close or a
        // completed ungroup.
        setCancelable(false)
        // Gives the layout a reference to this dialog. Setting the lifecycle owner lets the
        // binding observe LiveData for as long as the dialog lives.
        binding.setDialog(this)
        binding.lifecycleOwner = this
        setContentView(binding.root)

    }
}
