/*
 * Listens for connection and device-info events from one V5 device, identified by uuid, and calls
 * updater(uuid) on the main dispatcher when player data arrives. A BR/EDR or GATT connection, or a
 * call to bootstrapIfConnected, looks up the session in DeviceStore and asks for six player
 * features in a single request. The answers come back through onDevInfo. That method decides
 * whether to refresh, holding back volume-only changes while "Action_Volume" is throttled. The
 * uuid, coroutineScope, updater and isActionThrottled all come from DeviceListenerWrapper.
 */
package com.quavorio.music.mini

import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5ArtistName
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioOperation
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioVolume
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5SongName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.thread.AppDispatchers

class V5BaseDeviceStateMaintainer(
    uuid: String,
    coroutineScope: CoroutineScope,
    updater: (String) -> Unit
) : DeviceListenerWrapper(uuid, coroutineScope, updater), V5Listener {
    companion object {
        private const val TAG = "V5BaseDeviceStateMaintainer"
    }

    /**
     * Sends one request for all six feature IDs and passes the session's isBtBusy() result as the
     * second argument. The source label is used only in the log line.
     */
    private fun requestPlayerInfo(device: V5DeviceSession<*>, source: String) {
        DebugLog.debug(TAG, "$source() >>> CONNECTED for [$uuid], requesting player info")
        device.asyncGetDevInfoFeat(
            arrayOf(
                V5DevInfoFeatID.SongName, V5DevInfoFeatID.ArtistName,
                V5DevInfoFeatID.AudioVolume, V5DevInfoFeatID.ActiveAudioSource,
                V5DevInfoFeatID.AudioOperation, V5DevInfoFeatID.AudioMuteStatus
            ),
            device.isBtBusy()
        )
    }

    override fun onBrEdrStatusChanged(status: EnumConnectionStatus, session: BaseBrEdrSession<*, *, *>) {
        // The class also implements V5Listener, so the qualified super picks
        // DeviceListenerWrapper's handling. That handling runs before the request is sent.
        super<DeviceListenerWrapper>.onBrEdrStatusChanged(status, session)
        when (status) {
            EnumConnectionStatus.CONNECTED -> {
                // If the store has no entry for uuid, or the entry is not a V5DeviceSession, the
                // event is logged and ignored. Statuses other than CONNECTED do nothing.
                val device = DeviceStore.findDevice(uuid) as? V5DeviceSession<*> ?: run {
                    val maintainer = this
                    // The log message is built inside the lambda by the private helper.
                    DebugLog2.debug(TAG) { maintainer.buildBrEdrSkipMessage() }
                    return
                }
                requestPlayerInfo(device, "onBrEdrStatusChanged")
            }

            else -> {}
        }
    }

    override fun onGattStatusChanged(status: EnumConnectionStatus, session: BaseGattSession<*, *, *>) {
        super<DeviceListenerWrapper>.onGattStatusChanged(status, session)
        when (status) {
            EnumConnectionStatus.CONNECTED -> {
                // Same lookup and skip rule as the BR/EDR path, applied to GATT connections.
                val device = DeviceStore.findDevice(uuid) as? V5DeviceSession<*> ?: run {
                    val maintainer = this
                    DebugLog2.debug(TAG) { maintainer.buildGattSkipMessage() }
                    return
                }
                requestPlayerInfo(device, "onGattStatusChanged")
            }

            else -> {}
        }
    }

    /**
     * Only song, artist, volume and audio operation trigger an update. A map holding only
     * ActiveAudioSource or AudioMuteStatus triggers no update here.
     */
    override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
        // Lets the wrapper see every map before this class decides whether to refresh.
        super.onDevInfo(devInfoMap, isNotify)
        // Set when a player-related field other than volume arrives, so the state is refreshed once below
        var matched = false
        // Kept apart from matched so that throttling can suppress a volume-only change without
        // blocking other player data.
        var volumeMatched = false

        (devInfoMap[V5DevInfoFeatID.SongName] as? V5SongName)?.let { songName ->
            DebugLog.debug(TAG, "onDevFeat() >>> [$uuid] SongName: ${songName.songName}")
            matched = true
        }
        (devInfoMap[V5DevInfoFeatID.ArtistName] as? V5ArtistName)?.let { artistName ->
            DebugLog.debug(TAG, "onDevFeat() >>> [$uuid] ArtistName: ${artistName.artistName}")
            matched = true
        }
        (devInfoMap[V5DevInfoFeatID.AudioVolume] as? V5AudioVolume)?.let { volume ->
            DebugLog.debug(TAG, "onDevFeat() >>> [$uuid] Volume: ${volume.value}")
            // A volume-only update is skipped below while "Action_Volume" is throttled.
            volumeMatched = true
        }
        (devInfoMap[V5DevInfoFeatID.AudioOperation] as? V5AudioOperation)?.let { operation ->
            DebugLog.debug(TAG, "onDevFeat() >>> [$uuid] AudioOperation: ${operation.operation}")
            matched = true
        }

        // For example, a map holding only AudioVolume launches the block, but no update happens
        // while "Action_Volume" is throttled. A map holding SongName and AudioVolume updates
        // either way.
        if (matched || volumeMatched) {
            coroutineScope.launch(AppDispatchers.mainDispatcher) {
                // The throttle is checked when the block runs on the main dispatcher, not when the
                // event arrived.
                if (matched || !isActionThrottled("Action_Volume")) {
                    updater(uuid)
                }
            }
        }
    }

    /**
     * Asks for player info right away when the stored session is bonded or busy. If it is neither,
     * it returns and leaves the request to the connection callbacks.
     */
    fun bootstrapIfConnected() {
        val device = DeviceStore.findDevice(uuid) as? V5DeviceSession<*> ?: run {
            DebugLog.debug(TAG, "bootstrapIfConnected() >>> skip, device not found [$uuid]")
            return
        }
        if (!device.isBtBonded() && !device.isBtBusy()) {
            DebugLog.debug(TAG, "bootstrapIfConnected() >>> skip until connected [$uuid]")
            return
        }
        // The request is sent from the worker dispatcher, not from the caller's thread.
        coroutineScope.launch(AppDispatchers.workerDispatcher) {
            requestPlayerInfo(device, "bootstrapIfConnected")
        }
    }

    /**
     * This helper and the GATT one below supply the skip messages logged by the two status
     * callbacks.
     */
    private fun buildBrEdrSkipMessage(): String {
        return "onBrEdrStatusChanged() >>> skip, device not found [$uuid]"
    }

    private fun buildGattSkipMessage(): String {
        return "onGattStatusChanged() >>> skip, device not found [$uuid]"
    }
}
