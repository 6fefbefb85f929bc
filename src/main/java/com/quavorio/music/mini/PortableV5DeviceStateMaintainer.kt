/*
 * Keeps a music player view in step with a portable V5 speaker by listening to its GATT connection
 * and device-info events, and calls the updater with this device's uuid when player fields change.
 * On connection it asks a supported device for song, artist, volume, playback operation and mute
 * status. Song and artist changes in one map are merged into a single updater call, while volume
 * and play/pause calls are skipped while their actions are throttled. A mood sound report of OFF
 * stops the mood sound player and clears its saved state for the device's Bluetooth address.
 */
package com.quavorio.music.mini

import app.productconfig.ProductConfigHelper
import app.thread.AppDispatchers
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5ArtistName
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioOperation
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioVolume
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5MoodSound
import com.quavorio.v5protocol.bean.devinfofeat.V5SongName
import com.quavorio.webview.MoodSoundPlayer
import com.quavorio.webview.MoodSoundStateManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PortableV5DeviceStateMaintainer(
    uuid: String,
    coroutineScope: CoroutineScope,
    updater: (uuid: String) -> Unit,
) :
    DeviceListenerWrapper(uuid, coroutineScope, updater), V5Listener {

    override fun onGattStatusChanged(
        status: EnumConnectionStatus,
        session: BaseGattSession<*, *, *>,
    ) {
        // The qualified super picks DeviceListenerWrapper's implementation, so the wrapper sees
        // every status before the player request below.
        super<DeviceListenerWrapper>.onGattStatusChanged(status, session)
        when (status) {
            EnumConnectionStatus.CONNECTED -> {
                // Null when the uuid is not in the store or the stored device is not a
                // PortableV5Device, so other device types are never queried.
                val device = (DeviceStore.findDevice(uuid) ?.takeIf { it is PortableV5Device } as? PortableV5Device)
                // Only devices whose deviceId the product config marks as having a music player
                // get the request.
                if (device != null && ProductConfigHelper.supportsMusicPlayer(device.deviceId)) {
                     DebugLog.debug(
                         "PortableV5DeviceStateMaintainer",
                         "onGattStatusChanged() >>> CONNECTED for [${uuid}], requesting player info"
                     )
                     // Asks for the five player fields in one request, with the result of
                     // device.isBtBusy() passed as the second argument.
                     device.asyncGetDevInfoFeat(
                         arrayOf(
                             V5DevInfoFeatID.SongName,
                             V5DevInfoFeatID.ArtistName,
                             V5DevInfoFeatID.AudioVolume,
                             V5DevInfoFeatID.AudioOperation,
                             V5DevInfoFeatID.AudioMuteStatus
                         ),
                         device.isBtBusy()
                     )
                 }
             }
             else -> {}
         }
    }

    override fun onDevInfo(
        devInfoMap: Map<V5DevInfoFeatID, IV5Payload>,
        isNotify: Boolean,
    ) {
        // The base wrapper handles the map first, then the player fields below are checked one by
        // one.
        super.onDevInfo(devInfoMap, isNotify)
        // Set by song or artist, so one map brings at most one trailing updater call, however many
        // of these fields it holds. Volume and audio operation have their own throttled calls.
        var hasStatusChanged = false

        (devInfoMap[V5DevInfoFeatID.SongName] as? V5SongName)?.let {
            DebugLog.debug(
                "PortableV5DeviceStateMaintainer",
                "onDevFeat() >>> [$uuid] SongName: ${it.songName}"
            )
            hasStatusChanged = true
        }

        (devInfoMap[V5DevInfoFeatID.ArtistName] as? V5ArtistName)?.let {
            DebugLog.debug(
                "PortableV5DeviceStateMaintainer",
                "onDevFeat() >>> [$uuid] ArtistName: ${it.artistName}"
            )
            hasStatusChanged = true
        }

        (devInfoMap[V5DevInfoFeatID.AudioVolume] as? V5AudioVolume)?.let {
            DebugLog.debug(
                "PortableV5DeviceStateMaintainer",
                "onDevFeat() >>> [$uuid] Volume: ${it.value}"
            )
            // Runs on the main dispatcher. This call is skipped while "Action_Volume" is
            // throttled.
            coroutineScope.launch(AppDispatchers.mainDispatcher) {
                if (!isActionThrottled("Action_Volume")) {
                    updater(uuid)
                }
            }
        }

        (devInfoMap[V5DevInfoFeatID.AudioOperation] as? V5AudioOperation)?.let {
            DebugLog.debug(
                "PortableV5DeviceStateMaintainer",
                "onDevFeat() >>> [$uuid] AudioOperation: ${it.operation}"
            )
            // Same pattern as volume, but throttled under "Action_Play_Pause", so the two actions
            // are suppressed independently.
            coroutineScope.launch(AppDispatchers.mainDispatcher) {
                if (!isActionThrottled("Action_Play_Pause")) {
                    updater(uuid)
                }
            }
        }

        (devInfoMap[V5DevInfoFeatID.MoodSound] as? V5MoodSound)?.let {
            // The OFF check and device lookup run on the main dispatcher, after onDevInfo has
            // returned.
            coroutineScope.launch(AppDispatchers.mainDispatcher) {
                if (it.status == V5MoodSound.Status.OFF) {
                    val device = DeviceStore.findDevice(uuid)
                    // Prefers the stored btAddress and falls back to resolveMacAddress(); if the
                    // device is gone or both give null or empty, nothing is stopped or cleared.
                    val btAddress = device?.btAddress ?: device?.resolveMacAddress()
                    if (!btAddress.isNullOrEmpty()) {
                        DebugLog.debug(
                            "PortableV5DeviceStateMaintainer",
                            "onDevFeat() >>> AudioOperation: STOP, stopping mood sound for $btAddress"
                        )
                        // The player is stopped before the saved state for that address is
                        // cleared.
                        MoodSoundPlayer.stop()
                        MoodSoundStateManager.clearMoodSoundState(btAddress)
                    }
                }
            }
        }

        // For a map holding SongName, ArtistName and AudioVolume, this adds one updater call for
        // song and artist, and volume may add a second unless it is throttled.
        if (hasStatusChanged) {
            coroutineScope.launch(AppDispatchers.mainDispatcher) {
                updater(uuid)
            }
        }
    }

    companion object {
    }
}
