/*
 * Turns one device's listener callbacks into refresh requests for a mini player entry keyed by
 * that device's uuid. Most metadata and configuration callbacks log and call updatePlayerItem from
 * the base wrapper. Volume and position callbacks call the updater directly on the main
 * dispatcher; volume does so only when the base's action throttle does not hold it back. Play
 * state is stored in isPlaying and pushed into a shared flow, which a coroutine started at
 * construction throttles and deduplicates before calling the updater. On connection, a device that
 * DeviceStore finds and that is Bravonix-capable also gets handleDeviceConnected, after the base's
 * handling.
 */
package com.quavorio.music.mini

import com.quavorio.command.one.bean.DeviceNameRspUnion
import com.quavorio.command.one.bean.FeatureSupport
import com.quavorio.command.one.bean.GetGroupInfoRsp
import com.quavorio.command.one.bean.GetSmartBtnConfigRsp
import com.quavorio.command.one.bean.GetSoundscapeV2StateResponse
import com.quavorio.command.one.bean.GroupInfo
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.DeviceStore
import com.quavorio.isBravonixCapableDevice
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.music.player.firstThenThrottleLatest
import connection.handleDeviceConnected
import app.device.listener.DeviceListener
import app.thread.AppDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * The updater receives only the uuid, so whatever it refreshes must read the current state, such
 * as isPlaying, from this object itself.
 */
class OneDeviceStateMaintainer(
    uuid: String, coroutineScope: CoroutineScope,
    updater: (String) -> Unit,

    ) : DeviceListenerWrapper(uuid, coroutineScope, updater), DeviceListener {


    /**
     * With no replay, a collector gets only values emitted after it subscribes. One extra slot
     * with DROP_OLDEST means tryEmit never suspends or fails. If true and then false arrive while
     * the collector is busy, only false is kept.
     */
    private val playStateFlow = MutableSharedFlow<Boolean>(
        replay = 0, extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    companion object {

        private const val TAG = "OneDeviceStateMaintainer"
        private const val ACTION_VOLUME = "Action_Volume"
        // Window in milliseconds handed to the throttle operator for play state changes.
        private const val PLAY_STATE_SWITCH_THROTTLE_TIMEOUT = 1000L

    }

    /** The play state that the device's session last reported; the mini player's play/pause decides on it. */
    @Volatile
    var isPlaying = false
        private set

    init {
        // Play state changes are throttled before the updater is notified.
        coroutineScope.launch(AppDispatchers.mainDispatcher) {
            // distinctUntilChanged runs after the throttle, so a repeated value such as true
            // followed by true produces only one updater call.
            val throttledPlayStateFlow = playStateFlow
                .firstThenThrottleLatest(PLAY_STATE_SWITCH_THROTTLE_TIMEOUT)
                .distinctUntilChanged()
            throttledPlayStateFlow.collect(object : FlowCollector<Boolean> {
                override suspend fun emit(value: Boolean) {
                    DebugLog2.debug(TAG) {
                        "playStateFlow >>> device[$uuid] isPlaying[$value]"
                    }
                    // The emitted value is only logged here; the updater is expected to read
                    // isPlaying.
                    updater(uuid)
                }
            })
        }
    }

    override fun onGattStatusChanged(
        status: EnumConnectionStatus,
        session: BaseGattSession<*, *, *>
    ) {
        // The base class handles the status first, so its work is done before the Bravonix step
        // below.
        super<DeviceListenerWrapper>.onGattStatusChanged(status, session)
        when (status) {
            EnumConnectionStatus.CONNECTED -> {
                val device = DeviceStore.findByUuid(uuid)
                // Comparing with true also skips the step when the device is not found and the
                // lookup returns null.
                if (device?.isBravonixCapableDevice() == true) {
                    device.handleDeviceConnected()
                }
            }

            else -> {}
        }
    }

    override fun onSourceSelected(source: String?) {
        DebugLog.debug(TAG, "onMediumSource() >>> [$uuid] $source")

        updatePlayerItem()
    }

    override fun onGroupInfo(groupInfo: GroupInfo?) {

        DebugLog.info(
            TAG,
            "onGroupInfo() >>> [$uuid] ${groupInfo?.group?.name}"
        )

        updatePlayerItem()
    }

    override fun onFeatureSupport(featureSupport: FeatureSupport) {
        DebugLog.info(
            TAG,
            "onFeatureSupport() >>> [$uuid] $featureSupport"
        )

        updatePlayerItem()

    }

    override fun onSourceChanged(source: String?) {
        DebugLog.debug(TAG, "onTrackSource() >>> [$uuid] $source")
        updatePlayerItem()

    }

    override fun onVolumeChanged(volume: Int) {
        DebugLog.debug(TAG, "onVolume() >>> [$uuid] $volume")

        // The throttle check runs inside the coroutine on the main dispatcher, the same dispatcher
        // the play state collector uses.
        coroutineScope.launch(AppDispatchers.mainDispatcher) {
            if (!isActionThrottled(ACTION_VOLUME)) {
                updater(uuid)
            }
        }
    }

    override fun onPlayStateChanged(isPlay: Boolean) {
        DebugLog.debug(TAG, "onPlayStatus() >>> [$uuid] $isPlay")
        // The field is written before the emit, so by the time the collector calls the updater,
        // isPlaying already holds the new state.
        isPlaying = isPlay

        DebugLog2.debug(TAG) {
            "playStateFlow() >>> tryEmit: device[$uuid] isPlaying[$isPlay]"
        }
        playStateFlow.tryEmit(isPlay)

    }

    override fun onSongChanged(songName: String?) {
        DebugLog.debug(TAG, "onSongName() >>> [$uuid] $songName")

        updatePlayerItem()
    }

    override fun onAlbumChanged(albumName: String?) {
        DebugLog.debug(TAG, "onAlbumName() >>> [$uuid] $albumName")

        updatePlayerItem()
    }

    override fun onArtistChanged(artistName: String?) {
        DebugLog.debug(TAG, "onArtistName() >>> [$uuid] $artistName")

        updatePlayerItem()
    }

    override fun onUrlChanged(url: String?) {
        DebugLog.debug(TAG, "onAlbumCover() >>> [$uuid] $url")

        updatePlayerItem()
    }

    override fun onDurationChanged(duration: Long?) {
        DebugLog.debug(TAG, "onDuration() >>> [$uuid] $duration")

        updatePlayerItem()
    }

    override fun onPositionChanged(current: Long?) {
        DebugLog.debug(TAG, "onCurrent() >>> [$uuid] $current")

        // Position updates skip any throttle; every callback launches its own updater call.
        coroutineScope.launch(AppDispatchers.mainDispatcher) {
            updater(uuid)
        }
    }

    override fun onRenameGroupResult(success: Boolean) {
        DebugLog.info(TAG, "onRenameGroup() >>> [$uuid] success[$success]")

        // A failed rename leaves the player item as it was.
        if (success) {
            updatePlayerItem()
        }
    }

    override fun onDeviceName(union: DeviceNameRspUnion) {
        DebugLog.debug(TAG, "onDeviceName() >>> [$uuid] ${union.name}")
        updatePlayerItem()
    }

    override fun onSmartBtnConfig(rsp: GetSmartBtnConfigRsp) {
        DebugLog.info(
            TAG,
            "onGetSmartBtnConfig() >>> [$uuid] ${rsp.smartConfig}"
        )

        updatePlayerItem()
    }

    override fun onSoundscapeV2State(rsp: GetSoundscapeV2StateResponse, isNotify: Boolean) {
        DebugLog.info(
            TAG,
            "onSoundscapeV2State() >>> [$uuid] $rsp"
        )

        updatePlayerItem()
    }

    override fun onGetGroupInfo(rsp: GetGroupInfoRsp) {
        DebugLog.info(
            TAG,
            "onGetGroupInfo() >>> [$uuid] ${rsp.groupInfo?.group?.name}"
        )

        updatePlayerItem()
    }
}
