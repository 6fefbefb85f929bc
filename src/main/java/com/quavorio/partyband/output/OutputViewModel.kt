/*
 * Backs a recording screen for a party band device: it reads output-related features from the
 * device, keeps them in LiveData, and turns them into a recording state machine. Device reports
 * arrive through deviceListener, which updates storage location, USB status and feature support,
 * then calls refreshRecordState to decide whether recording is Idle, Recording or RecordDisabled.
 * A tap on record starts or stops either the phone recorder or the flash drive recorder, depending
 * on storageLocation, and a timer job ticks elapsedSeconds while recording runs. Saved phone
 * recordings live in an AudioStore set by loadAudios. One shared MediaPlayer plays them, and a
 * ValueAnimator mirrors playback progress into the recordings list.
 */
package com.quavorio.partyband.output

import android.animation.Animator
import android.animation.ValueAnimator
import android.media.MediaPlayer
import android.view.animation.LinearInterpolator
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.Utils
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.BandboxSupportFeatureEnum
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioSource
import com.quavorio.v5protocol.bean.devinfofeat.V5BandBoxSupportedFeatureList
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5OutputDirectMonitorMode
import com.quavorio.v5protocol.bean.devinfofeat.V5OutputRecordFilePath
import com.quavorio.v5protocol.bean.devinfofeat.V5OutputRecordStorageLocationFeature
import com.quavorio.v5protocol.bean.devinfofeat.V5OutputSeparateTracksEnableFeature
import com.quavorio.v5protocol.bean.devinfofeat.V5PrepareOtaPath
import com.quavorio.v5protocol.bean.devinfofeat.V5USBStatusFeature
import com.galsaza.view.pagesmsccontent.Toaster
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import resources.Strings
import java.util.Locale

class OutputViewModel(savedState: SavedStateHandle) : ViewModel() {

    /**
     * DEVICE STATE
     * */

    val device: PartyBandDevice? =
        DeviceStore.getDeviceByUuid(savedState.get<String>("uuid")!!) as? PartyBandDevice

    /**
     * 选择录音存储位置
     * */
    val storageLocation =
        MutableLiveData(V5OutputRecordStorageLocationFeature.OutputLocation.StoreOnPhone)
    /**
     * Last attach flag pushed by phoneRecorder through onUsbAttachChanged; refreshRecordState
     * replays it when the location switches back to the phone.
     */
    private var usbAttached = false
    /**
     * Last USB status reported by the device; refreshRecordState compares its status and audio
     * source against the chosen location.
     */
    private var usbStatus: V5USBStatusFeature? = null
    /**
     * Mirrors the device's PrepareOtaPath report; while true, a phone recording must first go
     * through switchToUacMode.
     */
    private var otaPathEnabled = false

    /**
     * 是否录制独立音轨
     * */
    val separateTracksEnabled = MutableLiveData(false)

    /**
     * Stays disabled until a device report or a USB attach callback moves it to Idle.
     */
    val recordState = MutableLiveData<RecordState>(RecordState.RecordDisabled)

    /**
     * Zeroes the counter and cancels the ticking job, so a later launchRecordTimeJob starts from
     * 0.
     */
    private fun resetRecordTime() {
        elapsedSeconds.value = 0
        recordTimeJob?.cancel()
    }

    /**
     * Has no value until the first reset; the timer loop treats null as 0.
     */
    val elapsedSeconds = MutableLiveData<Int>()

    /**
     * 录音文件处理
     * */
    val recordEvents = MutableSharedFlow<SaveEvent>(replay = 0, extraBufferCapacity = 1)

    /**
     * 录音列表
     * */
    val recordings = MutableLiveData<List<UiRecordItem>>()

    /**
     * 是否支持通过USB将录制的音频文件导出到PC
     * */
    val pcOutputSupported = MutableLiveData(false)

    /**
     * 外插式U盘录制支持
     * */
    val usbDriveSupported = MutableLiveData(false)

    /**
     * 是否启用直通监听
     * */
    val directMonitor = MutableLiveData(false)
    /**
     * Sends the change only when it differs from the current value, and leaves directMonitor
     * untouched; the LiveData changes only when the device reports the mode back through
     * deviceListener.
     */
    fun setDirectMonitor(isEnable: Boolean) {
        if (isEnable != directMonitor.value) {
            device?.asyncSetDevInfoFeat(arrayOf(V5OutputDirectMonitorMode(isEnable)), device.isBtBusy())
        }
    }


    /**
     * METHODS
     * */
    fun setStorageLocation(location: V5OutputRecordStorageLocationFeature.OutputLocation) {
        // Rejected while a phone start is in progress, while recording, or when the location is
        // already selected.
        if (recordState.value == RecordState.StartingThisPhone
            || recordState.value == RecordState.Recording
            || storageLocation.value == location
        ) {
            // 录音中无法将录音位置切换为another
            return
        }

        // Stops local playback before the location request is sent.
        stopPlayingItem()

        // storageLocation is not set here; it follows the device's echo in deviceListener, which
        // also re-runs refreshRecordState.
        device?.asyncSetDevInfoFeat(arrayOf(V5OutputRecordStorageLocationFeature(location)), device.isBtBusy())
    }

    /**
     * Same send-only-on-change pattern as setDirectMonitor; separateTracksEnabled updates when the
     * device confirms.
     */
    fun setSeparateTracks(isEnable: Boolean) {
        if (isEnable != separateTracksEnabled.value) {
            device?.asyncSetDevInfoFeat(arrayOf(
                V5OutputSeparateTracksEnableFeature(
                    if (isEnable) {
                        V5OutputSeparateTracksEnableFeature.SeparateTracksStatus.Enable
                    } else {
                        V5OutputSeparateTracksEnableFeature.SeparateTracksStatus.Disable
                    }
                )
            ), device.isBtBusy())
        }
    }

    /**
     * The playing item takes the pause branch of togglePlayback, which stops the player and clears
     * its flag.
     */
    fun stopPlayingItem() {
        findPlayingItem()?.let { item -> togglePlayback(item) }
    }

    /**
     * Stops whichever recorder matches storageLocation and always ends in Idle with the timer
     * reset; passing false suppresses the save event for a finished phone recording.
     */
    fun stopRecord(withNewFileEvent: Boolean = true) {
        viewModelScope.launch {
            if (storageLocation.value == V5OutputRecordStorageLocationFeature.OutputLocation.StoreOnPhone) {
                // 手机录音
                val pcmPath = phoneRecorder.stopRecording()
                if (pcmPath != null && withNewFileEvent) {
                    // The UI collects this event to offer a save dialog; the suggested name looks
                    // like "Solo_Recoreding_0003" when two recordings already exist on a non-Trio
                    // device.
                    recordEvents.tryEmit(SaveEvent.NewThisPhoneFile(pcmPath, buildRecordingName()))
                }
                if (pcmPath == null) {
                    Toaster.showError("stop this phone record failed")
                }
                recordState.value = RecordState.Idle
                resetRecordTime()
            } else if (storageLocation.value == V5OutputRecordStorageLocationFeature.OutputLocation.StoreOnFlashDriver) {
                // 外插U盘录音
                val ret = flashRecorder.stopRecording()
                if (!ret) {
                    Toaster.showError("stop flash drive record failed")
                }
                recordState.value = RecordState.Idle
                resetRecordTime()
            } else {
                // 其他位置录音
                recordState.value = RecordState.Idle
                resetRecordTime()
            }
        }
    }

    /**
     * Ignores taps while the UAC switch is pending, so a second start cannot overlap the first.
     */
    fun onRecordTap() {
        if (recordState.value == RecordState.StartingThisPhone) {
            return
        }
        viewModelScope.launch {
            val preState = recordState.value
            // When the state is not Idle, only Recording reacts (it stops); a tap in any other
            // non-idle state does nothing.
            if (preState != RecordState.Idle) {
                when (preState) {
                    RecordState.Recording -> {
                        stopRecord()
                    }

                    RecordState.SoundDetecting -> {

                    }

                    RecordState.RecordDisabled -> {

                    }

                    RecordState.StartingThisPhone -> {}
                    null -> {}
                    RecordState.Idle -> {}
                }

            } else {
                if (storageLocation.value == V5OutputRecordStorageLocationFeature.OutputLocation.StoreOnPhone) {
                    stopPlayingItem()
                    // 切换为UAC模式
                    if (otaPathEnabled) {
                        recordState.value = RecordState.StartingThisPhone
                        if (!switchToUacMode()) {
                            Toaster.showError("switch to uac mode fail.")
                            recordState.value = RecordState.Idle
                            return@launch
                        }
                    }
                    val ret = phoneRecorder.startRecording()
                    if (ret) {
                        recordState.value = RecordState.Recording
                        launchRecordTimeJob()
                    } else {
                        Toaster.showError("start this phone record fail")
                        recordState.value = RecordState.Idle
                    }
                } else if (storageLocation.value == V5OutputRecordStorageLocationFeature.OutputLocation.StoreOnFlashDriver
                    && usbDriveSupported.value == true
                ) {
                    // 外插式U盘录音
                    val ret = flashRecorder.startRecording()
                    // On failure the state is left as it was, unlike the phone branch, which falls
                    // back to Idle.
                    if (ret) {
                        recordState.value = RecordState.Recording
                        launchRecordTimeJob()
                    } else {
                        Toaster.showError("start flash drive record fail")
                    }
                } else {
                    // Reached for the PC location, or for a flash drive location without support;
                    // only an error toast results.
                    Toaster.showError("error state.location>>>${storageLocation.value}, support>>>${usbDriveSupported.value}")
                }

            }
        }
    }

    /**
     * Registers a one-shot listener, asks the device to set PrepareOtaPath to false, and waits up
     * to 15 seconds for the device's report; it returns true only when the reported path has
     * enable == false, and false on timeout, error or a null device.
     */
    private suspend fun switchToUacMode(): Boolean {
        val local = device ?: return false
        val deferred = CompletableDeferred<V5PrepareOtaPath>()
        // waits for the device to report the new OTA path state, then detaches itself
        val listener = object : V5Listener {
            override fun onDevInfo(
                devInfoMap: Map<V5DevInfoFeatID, IV5Payload>,
                isNotify: Boolean
            ) {
                super.onDevInfo(devInfoMap, isNotify)
                val value = devInfoMap.values.find { it is V5PrepareOtaPath } as? V5PrepareOtaPath
                if (value != null) {
                    // The listener detaches itself before completing, so later PrepareOtaPath
                    // notifications do not reach this deferred.
                    local.removeListener(this)
                    deferred.complete(value)
                }
            }
        }
        val ret = runCatching {
            local.addListener(listener)
            local.setDevInfoFeat(arrayOf(V5PrepareOtaPath(false)), local.isBtBusy())
            // On timeout, withTimeout throws inside runCatching, which turns the throw into a
            // failed result instead of leaving the coroutine.
            withTimeout(15_000L) {
                deferred.await()
            }
        }
        // On success the listener has already removed itself; only the failure path still needs to
        // remove it.
        if (ret.isFailure) {
            local.removeListener(listener)
        }
        val value = ret.getOrNull()
        return if (value != null) {
            !value.enable
        } else {
            false
        }
    }

    /**
     * Set by launchRecordTimeJob and cancelled by resetRecordTime, so at most one ticking job is
     * referenced at a time.
     */
    private var recordTimeJob: Job? = null

    /**
     * Resets first, and the loop ends once recordState leaves Recording or the job is cancelled.
     */
    private fun launchRecordTimeJob() {
        resetRecordTime()
        recordTimeJob = viewModelScope.launch {
            while (recordState.value == RecordState.Recording && isActive) {
                delay(20)
                // Adds 20 per 20 ms delay, so after one second of ticks the value is about 1000.
                elapsedSeconds.value = (elapsedSeconds.value ?: 0) + 20
            }
        }
    }

    /**
     * Writes the captured PCM and its WAV header into the AudioStore under the chosen name;
     * nothing happens if loadAudios never ran. The new item goes to the front of the list, but
     * only if the list was loaded, because a null list stays null.
     */
    fun saveThisPhoneFile(data: SaveEvent.NewThisPhoneFile, newName: String) {
        viewModelScope.launch {
            val audio = audioStore?.insertAudio(
                appInnerPcmPath = data.recordRet.pcmPath,
                displayName = newName,
                header = data.recordRet.wavHeader
            )
            if (audio != null) {
                recordings.value = recordings.value?.toMutableList()
                    ?.apply {
                        add(
                            0, UiRecordItem(
                                audio
                            )
                        )
                    }
            }
        }
    }

    /**
     * Stops the item first if it is playing, then removes it from the list only when the store
     * reports that the delete succeeded.
     */
    fun deleteThisPhoneRecordFile(item: UiRecordItem) {
        viewModelScope.launch {
            if (item.isPlaying) {
                togglePlayback(item)
            }

            val ret = audioStore?.deleteAudio(item.audio.uri)
            if (ret == true) { // record file delete success, need remove ui item from record history view
                val a = recordings.value?.toMutableList()?.apply {
                    removeIf { it == item }
                }
                recordings.value = a
            }

        }
    }

    /**
     * Created on first use; one instance is reused for every item through reset and setDataSource.
     */
    private val mediaPlayer by lazy { MediaPlayer() }

    /**
     * Maps a 0..1 fraction onto the track length; for example, 0.25 of a 120000 ms track seeks to
     * 30000 ms. It also moves the animator to the same fraction so the progress shown stays in
     * step.
     */
    fun seekPlayback(progress: Float, item: UiRecordItem) {
        try {
            val duration = mediaPlayer.duration
            val position = duration * progress
            mediaPlayer.seekTo(position.toInt())
            playAnimator?.setCurrentFraction(progress)
        } catch (th: Throwable) {
            DebugLog.error("OutputViewModel", "update play progress failed. $th")
        }
    }

    private var playAnimator: ValueAnimator? = null

    /**
     * Ties the animator's end back to the view model, so when progress reaches the full duration,
     * the item is marked as stopped.
     */
    private class PlaybackListener(
        private val model: OutputViewModel,
        private val item: UiRecordItem
    ) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {

        }

        override fun onAnimationEnd(animation: Animator) {
            model.stopItemPlayback(item)
        }

        override fun onAnimationCancel(animation: Animator) {

        }

        override fun onAnimationRepeat(animation: Animator) {}

    }

    /**
     * Pausing stops the player. Playing first clears any other playing item's flag and animator,
     * then resets the shared player to the new URI. Playback starts asynchronously in
     * startPlaybackOnPrepared, so isPlaying becomes true only after preparation.
     */
    fun togglePlayback(item: UiRecordItem) {
        try {
            if (item.isPlaying) { // click pause
                mediaPlayer.stop()
                stopItemPlayback(item)
            } else { // click play
                val playingItem = findPlayingItem()
                if (playingItem != null) {
                    stopItemPlayback(playingItem)
                }
                mediaPlayer.reset()
                mediaPlayer.setDataSource(Utils.getApp(), item.audio.uri)
                mediaPlayer.setOnPreparedListener { startPlaybackOnPrepared(item) }
                mediaPlayer.setOnCompletionListener { onPlaybackCompleted(item) }
                mediaPlayer.prepareAsync()
            }
        } catch (th: Throwable) {
            th.printStackTrace()
            DebugLog.error("OutputViewModel", "player state error. $th")
        }
    }

    /**
     * Items are changed in place, so a copied list is posted to give observers a new instance to
     * diff against.
     */
    private fun stopItemPlayback(item: UiRecordItem) {
        item.isPlaying = false
        recordings.value = recordings.value?.toList()
        cancelPlayAnimator()
    }

    /**
     * At most one item is expected to carry isPlaying, and the first match is returned.
     */
    private fun findPlayingItem(): UiRecordItem? {
        return recordings.value?.find { it.isPlaying }
    }

    /**
     * Removes listeners after cancel so a cancelled animator can no longer call back into the view
     * model.
     */
    private fun cancelPlayAnimator() {
        playAnimator?.let {
            it.cancel()
            it.removeAllListeners()
            it.removeAllUpdateListeners()
        }
        playAnimator = null
    }

    /**
     * The animator runs linearly from 0 to the track duration over that same number of
     * milliseconds, so its animatedFraction follows the playback position; for a 60000 ms track,
     * half way through gives 0.5.
     */
    private fun startPlaybackOnPrepared(item: UiRecordItem) {
        try {
            mediaPlayer.start()
            val animator =
                ValueAnimator.ofInt(0, mediaPlayer.duration).apply {
                    duration = mediaPlayer.duration.toLong()
                    interpolator = LinearInterpolator()
                    addUpdateListener {
                        updatePlaybackProgress(item, it)
                    }
                    addListener(PlaybackListener(this@OutputViewModel, item))
                }
            animator.start()
            playAnimator = animator
            item.isPlaying = true
            recordings.value = recordings.value?.toList()
        } catch (th: Throwable) {
            th.printStackTrace()
            DebugLog.error("OutputViewModel", "player start error. $th")
        }
    }

    /**
     * Runs on every animation frame and posts a fresh list copy so the row's progress redraws.
     */
    private fun updatePlaybackProgress(item: UiRecordItem, animation: ValueAnimator) {
        item.playingProgress = animation.animatedFraction
        recordings.value = recordings.value?.toList()
    }

    /**
     * MediaPlayer completion and the animator end both lead to stopItemPlayback, which only clears
     * the flag and the animator, so running it twice is harmless.
     */
    private fun onPlaybackCompleted(item: UiRecordItem) {
        stopItemPlayback(item)
    }


    /**
     * Each report may carry any subset of features, so each one is checked on its own. Work is
     * moved into viewModelScope so that LiveData setValue runs on the main thread.
     */
    private val deviceListener = object : V5Listener {
        override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
            super.onDevInfo(devInfoMap, isNotify)
            viewModelScope.launch {
                val feat = devInfoMap[V5DevInfoFeatID.OutputRecordStorageLocationFeature]
                        as? V5OutputRecordStorageLocationFeature
                if (feat != null) {
                    storageLocation.value = feat.location
                    // A new location can change which USB state counts as ready.
                    refreshRecordState()
                }

                val usbStatusFeat =
                    devInfoMap[V5DevInfoFeatID.USBStatusFeature] as? V5USBStatusFeature
                if (usbStatusFeat != null) {
                    usbStatus = usbStatusFeat
                    refreshRecordState()
                }

                val separateTrackEnableFeat =
                    devInfoMap[V5DevInfoFeatID.OutputSeparateTracksEnableFeature] as? V5OutputSeparateTracksEnableFeature
                if (separateTrackEnableFeat != null) {
                    val isOn =
                        separateTrackEnableFeat.status == V5OutputSeparateTracksEnableFeature.SeparateTracksStatus.Enable
                    separateTracksEnabled.value = isOn
                    // The phone recorder is told the same setting the UI shows.
                    phoneRecorder.setTrioSeparateChannel(isOn)
                }


                val filePath =
                    devInfoMap[V5DevInfoFeatID.OutputRecordFilePath] as? V5OutputRecordFilePath
                if (filePath != null) {
                    // A reported file path means the device finished writing a flash drive
                    // recording; the UI receives it as a save event.
                    recordEvents.tryEmit(SaveEvent.NewFlashDriveFile(filePath.path))
                }

                val featList =
                    devInfoMap[V5DevInfoFeatID.BandBoxSupportedFeatureList] as? V5BandBoxSupportedFeatureList
                if (featList != null) {
                    pcOutputSupported.value = featList.isSupport(BandboxSupportFeatureEnum.OutputPC)
                    usbDriveSupported.value =
                        featList.isSupport(BandboxSupportFeatureEnum.OutputUsbDriveMode)
                }

                val monitorMode = devInfoMap[V5DevInfoFeatID.OutputDirectMonitorMode]
                        as? V5OutputDirectMonitorMode
                if (monitorMode != null) {
                    directMonitor.value = monitorMode.isOn
                }

                val otaPath = devInfoMap[V5DevInfoFeatID.PrepareOtaPath] as? V5PrepareOtaPath
                if (otaPath != null) {
                    // Read later by onRecordTap to decide whether the UAC switch is required.
                    otaPathEnabled = otaPath.enable
                }
            }

        }

    }

    /**
     * Affects recordState only while the phone is the location. A detach during recording resets
     * the timer, emits an error message and disables recording. From Idle or RecordDisabled, the
     * attach flag alone chooses Idle or RecordDisabled. Other active states only record the flag.
     */
    private fun onUsbAttachChanged(isAttached: Boolean) {
        usbAttached = isAttached
        if (storageLocation.value == V5OutputRecordStorageLocationFeature.OutputLocation.StoreOnPhone) {
            if (recordState.value != RecordState.Idle && recordState.value != RecordState.RecordDisabled) {
                if (recordState.value == RecordState.Recording && !isAttached) {
                    resetRecordTime()
                    recordEvents.tryEmit(
                        SaveEvent.ErrorMsg(
                            StringUtils.getString(
                                Strings.usb_detached_recording_stopped
                            )
                        )
                    )
                    recordState.value = RecordState.RecordDisabled
                }
            } else {
                recordState.value = if (!isAttached) {
                    RecordState.RecordDisabled
                } else {
                    RecordState.Idle
                }
            }
        }
    }

    /**
     * For the flash drive or PC, the location is ready only when the USB status is INSERTED and
     * its audio source matches: USBFlashDisk for the flash drive and UAC for the PC. A ready
     * location keeps Recording or becomes Idle; anything else disables recording and resets the
     * timer. For the phone, the last attach flag is applied again.
     */
    private fun refreshRecordState() {
        if (storageLocation.value != V5OutputRecordStorageLocationFeature.OutputLocation.StoreOnPhone) {
            val flashDriveReady = (usbStatus?.status == V5USBStatusFeature.Status.INSERTED
                    && usbStatus?.audioSource == V5AudioSource.USBFlashDisk
                    && storageLocation.value == V5OutputRecordStorageLocationFeature.OutputLocation.StoreOnFlashDriver)
            val pcReady = (usbStatus?.status == V5USBStatusFeature.Status.INSERTED
                    && usbStatus?.audioSource == V5AudioSource.UAC
                    && storageLocation.value == V5OutputRecordStorageLocationFeature.OutputLocation.StoreOnPC)
            recordState.value = if (flashDriveReady || pcReady) {
                if (recordState.value == RecordState.Recording) RecordState.Recording else RecordState.Idle
            } else {
                resetRecordTime()
                RecordState.RecordDisabled
            }
        } else {
            onUsbAttachChanged(usbAttached)
        }
    }

    /**
     * Null until loadAudios, which makes save and delete no-ops before then.
     */
    private var audioStore: AudioStore? = null

    /**
     * Replaces the whole list with fresh items, so any playing flag or progress on the old items
     * is dropped.
     */
    fun loadAudios(audioStore: AudioStore) {
        this.audioStore = audioStore
        viewModelScope.launch {
            val list = audioStore.getAllAudios()
            recordings.value = list.map {
                UiRecordItem(it)
            }
        }
    }

    /**
     * Receives onUsbAttachChanged as its attach callback, which is how the phone path learns about
     * USB changes.
     */
    private val phoneRecorder =
        ThisPhoneRecorder(device, ::onUsbAttachChanged)
    private val flashRecorder = FlashDriveRecorder(device)

    /**
     * Numbers the next file as the current list size plus one, padded to four digits with
     * Locale.US so the digits stay ASCII; with 9999 items the number is 10000, added without
     * padding.
     */
    private fun buildRecordingName(): String {
        val prefix = if (device?.isTrio == true) {
            "Trio_"
        } else {
            "Solo_"
        }
        return buildString {
            append(prefix)
            append("Recoreding_")
            val i = (recordings.value?.size ?: 0) + 1
            if (i >= 10_000) {
                append(i)
            } else {
                append(String.format(Locale.US, "%04d", i))
            }
        }
    }

    /**
     * Runs after every property above is initialised, so device callbacks can already use
     * phoneRecorder. The separate-tracks feature is requested only from Trio devices.
     */
    init {
        device?.addListener(deviceListener)
        val list = mutableListOf(
            V5DevInfoFeatID.OutputRecordStorageLocationFeature,
            V5DevInfoFeatID.USBStatusFeature,
            V5DevInfoFeatID.BandBoxSupportedFeatureList,
            V5DevInfoFeatID.OutputDirectMonitorMode,
            V5DevInfoFeatID.PrepareOtaPath
        )
        if (device?.isTrio == true) {
            list.add(V5DevInfoFeatID.OutputSeparateTracksEnableFeature)
        }
        device?.asyncGetDevInfoFeat(list.toTypedArray())
    }

    /**
     * Unregisters the device listener first, so no report can touch the recorders or the player
     * after they are released.
     */
    override fun onCleared() {
        super.onCleared()
        device?.removeListener(deviceListener)
        mediaPlayer.release()
        phoneRecorder.release()
        flashRecorder.release()
        cancelPlayAnimator()
    }
}
