/*
 * Drives a looper screen for a connected party-band device. It sends looper commands over the
 * device's info-feature channel, waits for the device to echo them, and turns the device's
 * notifications into LiveData UI state, bar options, loop lengths and two ValueAnimators that show
 * countdown and playback progress. Device notifications arrive through deviceListener and are
 * routed by applyDevFeats. User actions such as record, play, undo, delete, trim and bar selection
 * each launch a coroutine that sends a command and then awaits the matching reply. layerCount,
 * loopRange, durationMs and recordFlags are shared by both paths and decide which state follows.
 * init resets the device and claims the looper page before listening, and onCleared reverses this.
 */
package com.quavorio.partyband.looper

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.log.DebugLog
import com.quavorio.log.Logger
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.InUseEnum
import com.quavorio.v5protocol.bean.devinfofeat.UseStateEnum
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioDataTrimmingFeature
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5DrumStartEnd
import com.quavorio.v5protocol.bean.devinfofeat.V5LooperNumberOfBarsFeature
import com.quavorio.v5protocol.bean.devinfofeat.V5LooperRecordCountDown
import com.quavorio.v5protocol.bean.devinfofeat.V5LooperRecordEstimatedTimeDuration
import com.quavorio.v5protocol.bean.devinfofeat.V5LooperRecordPlayOperation
import com.quavorio.v5protocol.bean.devinfofeat.V5LooperRecordPlayTimestamp
import com.quavorio.v5protocol.bean.devinfofeat.V5LooperRecordTimeLeft
import com.quavorio.v5protocol.bean.devinfofeat.V5LooperRecordTimeLengthFeature
import com.quavorio.v5protocol.bean.devinfofeat.V5LooperRecordingOperation
import com.quavorio.v5protocol.bean.devinfofeat.V5LooperRecordingOperation.Operation
import com.quavorio.v5protocol.bean.devinfofeat.V5MetronomeStartEnd
import com.quavorio.v5protocol.bean.devinfofeat.V5PageInUseStatus
import com.quavorio.v5protocol.bean.devinfofeat.v5ClzDevInfoFeatIDMap
import com.quavorio.log.DebugLog2
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import app.v5.FeatureQueryCommand
import command.defaultDevInfoFeatParser
import kotlin.math.absoluteValue
import com.quavorio.v5protocol.bean.devinfofeat.BandboxSupportFeatureEnum
import com.quavorio.v5protocol.bean.devinfofeat.V5BandBoxSupportedFeatureList
import com.galsaza.view.pagesmsccontent.Toaster
import java.util.concurrent.TimeUnit

/**
 * Bound to one device, looked up once by uuid. If the lookup fails or the device is not a
 * PartyBandDevice, device is null and the device calls below are skipped through ?.; awaited
 * replies then come back null, so an echo check such as op != Start1st fails and is logged.
 */
class LooperViewModel(private val uuid: String) : ViewModel() {

    /**
     * Set from outside and set back to null in onCleared. The suppression silences the lint
     * warning for keeping a View in a ViewModel.
     */
    @SuppressLint("StaticFieldLeak")
    var view: View? = null
    /**
     * Receives the animated fraction 0..1 from the running animator, but only in the states each
     * animator's update listener allows.
     */
    private var progressListener: ((Float) -> Unit)? = null
    val device = DeviceStore.findDevice(uuid) as? PartyBandDevice
    val state = MutableLiveData<LooperUiState>(LooperUiState.Init)
    /**
     * Starts at 4 and is replaced in applyBarNumber by the count the device reports.
     */
    val numberOfBars = MutableLiveData(4)
    /**
     * Has no value until applyBarNumber runs in a preview or drum/metronome playing state.
     */
    var barOptions = MutableLiveData<List<LooperBars>>()
        private set
    /**
     * Holds the freehand/drum choice and the device's support flags; it is always replaced through
     * copy, never changed in place.
     */
    val recordFlags = MutableLiveData(PrepareData())
    /**
     * Loop length in ms. It sets both animators' durations and is the denominator of the untrimmed
     * progress fraction. It starts at one minute and resetRecording sets it back to one minute.
     */
    val maxDurationMs = MutableLiveData<Int>(60 * 1000)
    val playing = MutableLiveData<Boolean>(false)
    /**
     * tryEmit never suspends. With a buffer of one, an event can wait for a slow collector, and
     * with no active collector it is not delivered.
     */
    val eventFlow = MutableSharedFlow<LooperDrumEvent>(extraBufferCapacity = 1)

    /**
     * Recording position in ms, written only by the countdown animator while a recording state is
     * active.
     */
    val progressMs = MutableLiveData<Int>(0)
    /**
     * Trim window as fractions of maxDurationMs plus the trimmed length. It is set from the
     * device's trim reply and cleared by reset, by undo, or when a freehand overdub adopts the
     * trim.
     */
    private var loopRange = TrimState()

    /**
     * Becomes false when the device reports the looper page as in use on the device; onCleared
     * then skips its teardown commands.
     */
    private var appActive = true

    /**
     * Coroutine waiting for the device to stop a freehand take that was started from Init or
     * tapped again while recording.
     */
    private var followJob: Job? = null
    /**
     * Coroutine of the current record-button action; a new tap is refused while it is active,
     * unless freehand recording is in progress.
     */
    private var recordJob: Job? = null

    /**
     * Drives recording progress; it is recreated by startCountdown and released by
     * setPlayState(false).
     */
    private var countdownAnimator: ValueAnimator? = null
    /**
     * Drives playback progress; it is recreated by startPlayAnimator and released by
     * setPlayState(true).
     */
    private var playAnimator: ValueAnimator? = null

    /**
     * Number of recorded layers. waitDeviceStopRecord raises it to at most 2, and undo lowers it
     * by one.
     */
    private var layerCount = 0

    /**
     * Estimated loop length from the device in drum/metronome mode; it is the base for bar length
     * and for the time-left fraction.
     */
    private var durationMs = 0

    /**
     * Each callback is relaunched in viewModelScope, which runs on the main dispatcher, so the
     * LiveData .value writes that follow happen on the main thread.
     */
    private val deviceListener = object : V5Listener {
        override fun onGattStatusChanged(status: EnumConnectionStatus, session: BaseGattSession<*, *, *>) {
            super.onGattStatusChanged(status, session)
            viewModelScope.launch {
                DebugLog.debug("LooperViewModel", "gatt status changed: $status")
            }
        }

        override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
            super.onDevInfo(devInfoMap, isNotify)
            viewModelScope.launch {
                applyDevFeats(devInfoMap)
            }
        }
    }

    /**
     * Checks the map for each known feature in a fixed order and runs the handler for every one
     * present. A single notification carrying several features therefore triggers several
     * handlers; for example, an estimated duration is applied before a bar count in the same map.
     */
    private fun applyDevFeats(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>) {
        (devInfoMap[V5DevInfoFeatID.BandBoxSupportedFeatureList] as? V5BandBoxSupportedFeatureList)?.let {
            // isDrum is set to the drum support flag, so drum mode is the default when supported
            // and metronome mode otherwise.
            val isSupportDrumMode = it.isSupport(BandboxSupportFeatureEnum.LooperDrumMode)
            val isSupportMetronomeMode = it.isSupport(BandboxSupportFeatureEnum.LooperMetronomeMode)
            recordFlags.value = recordFlags.value?.copy(
                isDrum = isSupportDrumMode,
                drumSupport = isSupportDrumMode,
                metronomeSupport = isSupportMetronomeMode
            )
        }

        (devInfoMap[V5DevInfoFeatID.DrumStartEnd] as? V5DrumStartEnd)?.let {
            // Drum start/end moves the play animator only while no layer exists. Once layers are
            // recorded, playback follows LooperRecordPlayOperation instead.
            if (recordFlags.value?.isDrum == true && !isHasLayers()) {
                onPlayStateChanged(it.start)
            }
        }
        (devInfoMap[V5DevInfoFeatID.MetronomeStartEnd] as? V5MetronomeStartEnd)?.let {
            if (recordFlags.value?.isDrum == false && !isHasLayers()) {
                onPlayStateChanged(it.start)
            }
        }
        (devInfoMap[V5DevInfoFeatID.LooperRecordPlayOperation] as? V5LooperRecordPlayOperation)?.let {
            handlePlayOperation(it.op)
        }
        (devInfoMap[V5DevInfoFeatID.AudioDataTrimmingFeature] as? V5AudioDataTrimmingFeature)?.let {
            // A trim outside 0..maxDurationMs is rejected and the previous loopRange is kept.
            if (it.startTime < 0 || it.endTime > maxDurationMs.value!!) {
                Toaster.show("trim fail,device should notify right trim response")
            } else {
                // Converts the window to fractions of the loop. For example, 15000..45000 on a
                // 60000 ms loop gives 0.25..0.75 with a trimmed length of 30000 ms.
                val start = it.startTime.toFloat() / maxDurationMs.value!!.toFloat()
                val end = it.endTime.toFloat() / maxDurationMs.value!!.toFloat()

                val trimRange = start..end
                val durationMs = it.endTime - it.startTime
                loopRange = TrimState(true, trimRange, durationMs)
            }

        }
        (devInfoMap[V5DevInfoFeatID.LooperRecordPlayTimestamp] as? V5LooperRecordPlayTimestamp)?.let {
            syncPlayProgress(it.currentMs)
        }
        (devInfoMap[V5DevInfoFeatID.LooperRecordingOperation] as? V5LooperRecordingOperation)?.let {
            handleRecordingOperation(it)
        }
        (devInfoMap[V5DevInfoFeatID.PageInUseStatus] as? V5PageInUseStatus)?.let {
            // When the device reports the looper page as used on the device, the screen is told to
            // exit, and appActive stops onCleared from sending teardown commands.
            if (it.func == InUseEnum.Looper && it.useState == UseStateEnum.DeviceInUse) {
                appActive = false
                eventFlow.tryEmit(LooperDrumEvent.ForceExit)
            }
        }
        (devInfoMap[V5DevInfoFeatID.LooperRecordTimeLengthFeature] as? V5LooperRecordTimeLengthFeature)?.let {
            // A recorded length of zero or less resets to Init, but only in freehand mode or when
            // layers exist. A drum/metronome session with no layers keeps its state.
            if (it.timeLength <= 0) {
                if (recordFlags.value?.isFreehand == true || isHasLayers()) {
                    resetRecording()
                    state.value = LooperUiState.Init
                }
            }
        }
        (devInfoMap[V5DevInfoFeatID.LooperRecordEstimatedTimeDuration] as? V5LooperRecordEstimatedTimeDuration)?.let {
            // The bar count is applied first, and it also refreshes barOptions, which the
            // one-minute check below scans.
            durationMs = it.durationMs.toInt()
            applyBarNumber(numberOfBars.value!!, durationMs)
            if (durationMs > TimeUnit.MINUTES.toMillis(1)) {
                // Switch to a bar count whose loop fits into one minute
                val oneBar = durationMs / numberOfBars.value!!
                barOptions.value?.reversed()?.firstOrNull {
                    it.value * oneBar <= TimeUnit.MINUTES.toMillis(
                        1
                    )
                }?.let {
                    device?.asyncSetDevInfoFeat(arrayOf(V5LooperNumberOfBarsFeature(it.value)))
                }

            }
        }
        (devInfoMap[V5DevInfoFeatID.LooperNumberOfBars] as? V5LooperNumberOfBarsFeature)?.let {
            // The old count is read before applyBarNumber overwrites numberOfBars. If the count
            // changed while previewing or playing with no layers, time left is queried again so
            // the play animator can be resynced.
            val value = numberOfBars.value
            applyBarNumber(it.numberOfBars, durationMs)
            if (value == null || value != it.numberOfBars) {
                if (state.value is LooperUiState.PlayingDrumMetronome || state.value is LooperUiState.DrumMetronPreview) {
                    if (isHasLayers().not()) device?.asyncGetDevInfoFeat(arrayOf(V5DevInfoFeatID.LooperRecordTimeLeft))
                }
            }
        }
        (devInfoMap[V5DevInfoFeatID.LooperRecordTimeLeft] as? V5LooperRecordTimeLeft)?.let {
            // Puts the play animator at the elapsed share of durationMs. For example, 8000 ms
            // total with 2000 ms left gives (8000 - 2000) / 8000 = 0.75.
            if ((state.value == LooperUiState.Init || state.value == LooperUiState.DrumMetronPreview || state.value is LooperUiState.PlayingDrumMetronome || state.value is LooperUiState.CountingDown) && !isHasLayers()) {
                playAnimator?.let { animator ->
                    animator.setCurrentFraction(
                        (durationMs.toFloat() - it.durationMs.toFloat()) / durationMs.toFloat()
                    )
                }
            }
        }

    }

    /**
     * Discards any recording on the device, stops drum and metronome, marks the looper page as in
     * use by the app, and asks for the supported features. The listener is registered last in the
     * same coroutine.
     */
    init {
        viewModelScope.launch {
            device?.asyncSetDevInfoFeat(
                arrayOf(
                    V5LooperRecordingOperation(V5LooperRecordingOperation.Operation.Discard),
                    V5DrumStartEnd(false),
                    V5MetronomeStartEnd(false),
                    V5PageInUseStatus(InUseEnum.Looper, UseStateEnum.AppInUse),
                )
            )

            device?.asyncGetDevInfoFeat(
                arrayOf(V5DevInfoFeatID.BandBoxSupportedFeatureList)
            )

            device?.addListener(deviceListener)
        }

    }

    /**
     * With isAppActive, Cancel is sent to the device, and local state changes only if the device
     * echoes Cancel. Without it, used for a Cancel the device reported or a failed stop, only
     * local state is restored. Freehand returns to playing its layers, or to Init when there are
     * none. Drum/metronome returns to PlayingDrumMetronome, and it restarts the drum/metronome on
     * the device when there are no layers and the call came from the app.
     */
    private fun cancelRecordInner(isAppActive: Boolean = false) {
        viewModelScope.launch {
            recordJob?.cancel()
            followJob?.cancel()

            // 没有在使用Looper也就没有取消录音的必要了
            if (isAppActive) {
                device?.asyncSetDevInfoFeat(
                    arrayOf(
                        V5LooperRecordingOperation(V5LooperRecordingOperation.Operation.Cancel)
                    )
                )

                val op = device?.awaitDevInfo<V5LooperRecordingOperation>()?.op

                if (op != V5LooperRecordingOperation.Operation.Cancel) {
                    logError("cancel record fail,device not notify cancel response")
                    return@launch
                }
            }

            // A null recordFlags counts as freehand here, because the check is != false.
            if (recordFlags.value?.isFreehand != false) {
                if (isHasLayers()) {
                    state.value =
                        LooperUiState.PlayingFreehand(layerCount, layerCount == 1)
                } else {
                    resetRecording()
                    state.value = LooperUiState.Init
                }
            } else {
                if (!isHasLayers() && isAppActive) {
                    startEndDrumMetronome(true)
                }
                state.value =
                    LooperUiState.PlayingDrumMetronome(layerCount, layerCount <= 1)
            }

        }
    }

    /**
     * A timestamp of 0 while playing is treated as the loop wrapping and starts the animator
     * again. With a trim, currentMs is treated as an offset inside the trimmed section and mapped
     * into the window: range 0.25..0.75, trimmed length 30000 ms and currentMs 15000 give 0.25 +
     * 0.5 * 0.5 = 0.5. Without a trim the fraction is currentMs / maxDurationMs.
     */
    private fun syncPlayProgress(currentMs: Int) {
        if (currentMs == 0 && playing.value == true) {
            playAnimator?.start()
        }
        if (loopRange.isTrimHappen) {
            playAnimator?.setCurrentFraction(
                loopRange.activeRange.start + (loopRange.activeRange.endInclusive - loopRange.activeRange.start) * (currentMs.toFloat() / loopRange.recordDurationMsAfterTrimHappened)
            )
        } else {
            playAnimator?.setCurrentFraction(currentMs / maxDurationMs.value!!.toFloat())
        }
    }

    /**
     * If no play animator is running, a new one is started with repeat and autoStart set.
     * Otherwise the existing one is resumed or paused, so its position is kept.
     */
    private fun onPlayStateChanged(isStart: Boolean) {
        playing.value = isStart
        if (isStart) {
            val animator = playAnimator
            if (animator == null || !animator.isStarted) {
                startPlayAnimator(true, true)
                return
            }
            playAnimator?.resume()
        } else {
            playAnimator?.pause()
        }
    }

    /**
     * Start reuses a running animator only when layers exist and its duration still equals
     * maxDurationMs. Otherwise a new non-repeating animator is built at the current loop length.
     * Stop releases the play animator.
     */
    private fun handlePlayOperation(op: V5LooperRecordPlayOperation.Operation) {
        playing.value = op == V5LooperRecordPlayOperation.Operation.Start || op == V5LooperRecordPlayOperation.Operation.Resume
        when (op) {
            V5LooperRecordPlayOperation.Operation.Start -> {
                val animator = playAnimator
                if (animator != null && animator.isStarted && isHasLayers() && playAnimator?.totalDuration == maxDurationMs.value?.toLong()) {
                    playAnimator?.resume()
                } else {
                    startPlayAnimator()
                }
            }

            V5LooperRecordPlayOperation.Operation.Stop -> setPlayState(true)
            V5LooperRecordPlayOperation.Operation.Pause -> playAnimator?.pause()
            V5LooperRecordPlayOperation.Operation.Resume -> playAnimator?.resume()
        }
    }

    /**
     * All three start ops begin a fresh countdown animator. Stop and Discard release the countdown
     * animator. Cancel restores local state without sending anything to the device.
     */
    private fun handleRecordingOperation(op: V5LooperRecordingOperation) {
        when (op.op) {
            V5LooperRecordingOperation.Operation.Start1st -> {
                startCountdown()
            }

            V5LooperRecordingOperation.Operation.Start2nd -> {
                startCountdown()
            }

            V5LooperRecordingOperation.Operation.Start3rd -> {
                startCountdown()
            }

            V5LooperRecordingOperation.Operation.Stop -> {
                setPlayState(false)
            }

            V5LooperRecordingOperation.Operation.Cancel -> {
                cancelRecordInner()
            }

            V5LooperRecordingOperation.Operation.Undo -> {

            }

            V5LooperRecordingOperation.Operation.Discard -> {
                setPlayState(false)
            }
        }
    }

    /**
     * Carries the playback position into the new countdown. Both animators last maxDurationMs, so
     * playback at 0.4 starts the countdown at the same 0.4 point in the loop.
     */
    private fun restartCountdown() {
        val progress = playAnimator?.animatedFraction ?: 0f
        startCountdown()
        countdownAnimator?.setCurrentFraction(progress)
    }

    // Releases the play animator (isPlay) or the countdown animator.
    private fun setPlayState(isPlay: Boolean) {
        // Listeners are removed before the reset to 0 and cancel, so neither triggers progress
        // updates or listener callbacks.
        if (isPlay) {
            if (playAnimator != null) {
                playAnimator?.apply {
                    removeAllListeners()
                    removeAllUpdateListeners()
                    setCurrentFraction(0f)
                    cancel()
                    // Inside apply this assignment clears the property; the receiver still refers
                    // to the old animator.
                    playAnimator = null
                }
            }
        } else {
            if (countdownAnimator != null) {
                countdownAnimator?.apply {
                    removeAllListeners()
                    removeAllUpdateListeners()
                    setCurrentFraction(0f)
                    cancel()
                    countdownAnimator = null
                }
            }
        }
    }

    /**
     * Releases both animators, cancels both coroutines, and returns the layer count, playing flag,
     * loop length and trim to their starting values. state is left for the caller to set.
     */
    internal fun resetRecording() {
        setPlayState(false)
        setPlayState(true)
        recordJob?.cancel()
        followJob?.cancel()
        progressMs.value = 0
        layerCount = 0
        playing.value = false
        setMaxDurationMs(60 * 1000)
        loopRange = TrimState()
    }

    /**
     * Sends start or stop for the mode isDrum selects and suspends for the send result. It returns
     * false when there is no device or the send does not succeed.
     */
    private suspend fun startEndDrumMetronome(isStart: Boolean): Boolean {
        val status = if (recordFlags.value!!.isDrum) {
            device?.setDevInfoFeat(arrayOf(V5DrumStartEnd(isStart)))
        } else {
            device?.setDevInfoFeat(arrayOf(V5MetronomeStartEnd(isStart)))
        }
        return status?.isSuccess() ?: false
    }


    /**
     * Replaces any countdown animator with a linear 0..1 animator lasting maxDurationMs. Its
     * updates write progressMs only while recording, and forward the fraction while recording or
     * counting down. If it repeats while still in CountingDown, it cancels itself.
     */
    private fun startCountdown(autoStart: Boolean = true, repeat: Boolean = false) {
        setPlayState(false)
        countdownAnimator = ValueAnimator.ofFloat(
            0.0f, 1.0f
        ).apply {
            // A null loop length gives a zero-duration animator.
            duration = (maxDurationMs.value ?: 0).toLong()
            repeatCount = if (repeat) ValueAnimator.INFINITE else 0
            interpolator = LinearInterpolator()
            addUpdateListener { anim ->
                val f = anim.animatedValue as Float
                if (state.value is LooperUiState.RecordingFreehand || state.value is LooperUiState.RecordingDrumMetronome) {
                    progressMs.value = (f * (maxDurationMs.value ?: 0)).toInt()
                }
                if (state.value is LooperUiState.RecordingFreehand || state.value is LooperUiState.RecordingDrumMetronome || state.value is LooperUiState.CountingDown) {
                    progressListener?.invoke(f)
                }
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {

                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {
                    if (state.value is LooperUiState.CountingDown) {
                        countdownAnimator?.cancel()
                    }
                }
            })
            start()
            // Starting and then pausing leaves an animator that reports isStarted but does not
            // advance until resume().
            if (!autoStart) {
                pause()
            }

        }
    }

    /**
     * Cancel from the app: it goes through the device round trip in cancelRecordInner.
     */
    fun cancelRecord() = cancelRecordInner(true)

    /**
     * Clears all layers on the device and resets locally even when the Discard echo does not
     * arrive; that case is only logged.
     */
    fun delete() {
        viewModelScope.launch {
            device?.asyncSetDevInfoFeat(
                arrayOf(
                    V5LooperRecordingOperation(V5LooperRecordingOperation.Operation.Discard),
                    V5DrumStartEnd(false),
                    V5MetronomeStartEnd(false),
                )
            )

            val op = device?.awaitDevInfo<V5LooperRecordingOperation>()?.op

            if (op != V5LooperRecordingOperation.Operation.Discard) {
                logError(
                    "clear all layer fail,device should notify ${V5LooperRecordingOperation.Operation.Discard}"
                )
            }

            state.value = LooperUiState.Init
            resetRecording()
        }
    }

    /**
     * Only the millisecond window is sent. loopRange changes later, when the device's
     * AudioDataTrimmingFeature reply is handled in applyDevFeats.
     */
    fun trim(
        startMs: Int,
        endMs: Int,
        range: ClosedFloatingPointRange<Float>,
    ) {
        device?.asyncSetDevInfoFeat(
            arrayOf(
                V5AudioDataTrimmingFeature(startMs, endMs)
            )
        )
    }

    fun isHasLayers(): Boolean {
        return layerCount >= 1
    }

    /**
     * numberOfBars changes only when the device answers with LooperNumberOfBars.
     */
    fun selectBars(lb: LooperBars) {
        device?.asyncSetDevInfoFeat(
            arrayOf(
                V5LooperNumberOfBarsFeature(lb.value)
            )
        )
    }

    /**
     * A tap is ignored while the previous record action is still active, except during freehand
     * recording. In that case the tap restarts the wait for the device's stop.
     */
    fun onRecordBtnClick() {
        val job = recordJob
        if (job != null && job.isActive && state.value !is LooperUiState.RecordingFreehand) {
            return
        }
        recordJob = viewModelScope.launch {
            when (state.value!!) {
                is LooperUiState.Init -> {
                    // First freehand take. It marks the session as freehand and asks the device to
                    // start, continuing only if Start1st is echoed. The stop wait skips the length
                    // check because this take sets the loop length. It runs as a child of
                    // recordJob, so cancelling recordJob also ends it.
                    recordFlags.value = recordFlags.value!!.copy(isFreehand = true)
                    device?.asyncSetDevInfoFeat(
                        arrayOf(V5LooperRecordingOperation(V5LooperRecordingOperation.Operation.Start1st))
                    )
                    val op = device?.awaitDevInfo<V5LooperRecordingOperation>()?.op
                    if (op != V5LooperRecordingOperation.Operation.Start1st) {
                        logError("start first freehand record fail.result is: $op")
                        return@launch
                    }
                    state.value = LooperUiState.RecordingFreehand(isHasLayers())
                    followJob = launch {
                        waitDeviceStopRecord(needVerifyError = false)
                    }
                }

                is LooperUiState.PlayingDrumMetronome -> {
                    // Start2nd is used for drum and Start3rd for metronome. The echo wait is
                    // started before the command is sent.
                    val operation = if (recordFlags.value!!.isDrum) {
                        V5LooperRecordingOperation.Operation.Start2nd
                    } else {
                        V5LooperRecordingOperation.Operation.Start3rd
                    }
                    val startRetOpJob = async {
                        device?.awaitDevInfo<V5LooperRecordingOperation>()?.op
                    }
                    // Overdub on existing layers. The play timestamp gives the countdown length;
                    // for example, a 60000 ms loop at 45000 ms leaves 15000 ms.
                    if (isHasLayers()) {
                        device?.asyncSetDevInfoFeat(arrayOf(V5LooperRecordingOperation(operation)))
                        val currentMs = device?.awaitDevInfo<V5LooperRecordPlayTimestamp>()?.currentMs
                        if ((currentMs ?: -1) < 0) {
                            logError("can not start drum/metronome record,current play duration is error.")
                            startRetOpJob.cancel()
                            return@launch
                        }
                        val remaining = maxDurationMs.value!! - currentMs!!
                        if (remaining < 0) {
                            startRetOpJob.cancel()
                            logError("can not start drum/metronome record,remaining time is error.")
                            return@launch
                        }
                        state.value = LooperUiState.CountingDown(remaining, false)
                    } else {
                        // First drum/metronome take. It also starts the drum or metronome and
                        // queries time left, and the countdown length comes from the device's
                        // LooperRecordCountDown.
                        device?.asyncGetDevInfoFeat(arrayOf(V5DevInfoFeatID.LooperRecordTimeLeft))
                        device?.asyncSetDevInfoFeat(
                            arrayOf(
                                V5LooperRecordingOperation(operation),
                                if (recordFlags.value?.isDrum == true) V5DrumStartEnd(true) else V5MetronomeStartEnd(true),
                            )
                        )
                        val countDown = device?.awaitDevInfo<V5LooperRecordCountDown>()
                        if (countDown == null) {
                            startRetOpJob.cancel()
                            logError("can not get countdown duration.")
                            return@launch
                        }
                        state.value = LooperUiState.CountingDown(countDown.durationMs, false)
                    }
                    restartCountdown()
                    // The state becomes RecordingDrumMetronome only after the device echoes the
                    // chosen start op. The wait for stop then checks the length against
                    // maxDurationMs.
                    if (startRetOpJob.await() != operation) {
                        DebugLog.error(
                            "LooperViewModel",
                            "can not start drum/metronome record,start response is error.should be $operation"
                        )
                        return@launch
                    }
                    state.value = LooperUiState.RecordingDrumMetronome
                    waitDeviceStopRecord()
                }

                is LooperUiState.PlayingFreehand -> {
                    // Freehand overdub. Remaining time is measured against the trimmed length when
                    // a trim is active, and against the full loop otherwise.
                    device?.asyncSetDevInfoFeat(
                        arrayOf(V5LooperRecordingOperation(V5LooperRecordingOperation.Operation.Start1st))
                    )
                    val startRetOpJob = async {
                        device?.awaitDevInfo<V5LooperRecordingOperation>()?.op
                    }
                    val currentMs = device?.awaitDevInfo<V5LooperRecordPlayTimestamp>()?.currentMs
                    if ((currentMs ?: -1) < 0) {
                        logError("can not start freehand record,current play duration is error.")
                        startRetOpJob.cancel()
                        return@launch
                    }
                    val remaining = if (loopRange.isTrimHappen) {
                        loopRange.recordDurationMsAfterTrimHappened - currentMs!!
                    } else {
                        maxDurationMs.value!! - currentMs!!
                    }
                    if (remaining < 0) {
                        startRetOpJob.cancel()
                        logError("can not start freehand record,remaining time is error.current position is $currentMs,remaining is $remaining")
                        return@launch
                    }
                    state.value = LooperUiState.CountingDown(remaining, true)
                    // A pending trim becomes the new loop length here. maxDurationMs takes the
                    // trimmed length, the trim is cleared, and the new countdown starts at
                    // currentMs within that length; for example, 10000 ms in a 30000 ms trim
                    // starts at about 0.33.
                    if (loopRange.isTrimHappen) {
                        setMaxDurationMs(loopRange.recordDurationMsAfterTrimHappened)
                        loopRange = TrimState()
                        startCountdown()
                        countdownAnimator?.setCurrentFraction(
                            currentMs.toFloat() / (maxDurationMs.value ?: currentMs)
                        )
                    } else {
                        restartCountdown()
                    }
                    val startOp = V5LooperRecordingOperation.Operation.Start1st
                    if (startRetOpJob.await() != startOp) {
                        DebugLog.error(
                            "LooperViewModel",
                            "can not start freehand record,start response is error.should be $startOp"
                        )
                        return@launch
                    }
                    state.value = LooperUiState.RecordingFreehand(isHasLayers())
                    waitDeviceStopRecord()
                }

                is LooperUiState.RecordingFreehand -> {
                    // The replacement wait is launched directly in viewModelScope, so it is no
                    // longer a child of recordJob.
                    followJob?.cancel()
                    followJob = viewModelScope.launch {
                        waitDeviceStopRecord(needVerifyError = false)
                    }
                }

                is LooperUiState.RecordingDrumMetronome,
                is LooperUiState.CountingDown,
                LooperUiState.DrumMetronPreview -> Unit
            }
        }
    }

    /**
     * Unregisters the listener before sending. Unless the device has taken over the page, it then
     * discards the recording, stops drum and metronome, and releases the looper page. Local state
     * is reset in every case.
     */
    override fun onCleared() {
        super.onCleared()
        device?.removeListener(deviceListener)
        if (appActive) {
            device?.asyncSetDevInfoFeat(
                arrayOf(
                    V5LooperRecordingOperation(V5LooperRecordingOperation.Operation.Discard),
                    V5DrumStartEnd(false),
                    V5MetronomeStartEnd(false),
                    V5PageInUseStatus(InUseEnum.Looper, UseStateEnum.NoInUse)
                )
            )
        }
        resetRecording()
        view = null
    }

    fun setProgressListener(l: ((Float) -> Unit)?) {
        this.progressListener = l
    }

    /**
     * Switches only to a mode the device reported as supported; otherwise recordFlags stays as it
     * is.
     */
    fun switchDrumMetronome(isDrum: Boolean) {
        recordFlags.value?.apply {
            if (isDrum && drumSupport) {
                recordFlags.value = copy(isDrum = true)
            }
            if (!isDrum && metronomeSupport) {
                recordFlags.value = copy(isDrum = false)
            }
        }
    }

    /**
     * Decides from the local playing flag. With layers it sends Resume or Pause, and the animator
     * follows the device's LooperRecordPlayOperation reply. Without layers it starts or stops the
     * drum/metronome, and the animator follows its start/end notification.
     */
    fun togglePlay() {
        viewModelScope.launch {
            val isPlaying = playing.value!!

            if (isHasLayers()) {
                val op = if (!isPlaying) {
                    V5LooperRecordPlayOperation.Operation.Resume
                } else {
                    V5LooperRecordPlayOperation.Operation.Pause
                }

                device?.asyncSetDevInfoFeat(
                    arrayOf(
                        V5LooperRecordPlayOperation(op)
                    )
                )
                return@launch
            }

            if (!startEndDrumMetronome(!isPlaying)) {
                logError("toggle play drum/metronome fail")
                return@launch
            }
        }
    }

    fun undo() {
        viewModelScope.launch {
            device?.asyncSetDevInfoFeat(
                arrayOf(V5LooperRecordingOperation(V5LooperRecordingOperation.Operation.Undo))
            )

            val op = device?.awaitDevInfo<V5LooperRecordingOperation>()?.op

            // The layer count and trim change only after the device echoes Undo.
            if (op != V5LooperRecordingOperation.Operation.Undo) {
                logError(
                    "receive undo status incorrect,should be ${V5LooperRecordingOperation.Operation.Undo}"
                )
                return@launch
            }

            --layerCount
            loopRange = TrimState()

            // Freehand always returns to PlayingFreehand, even when the count reaches 0. In
            // drum/metronome mode, reaching 0 layers restarts the drum/metronome on the device.
            if (recordFlags.value!!.isFreehand) {
                state.value = LooperUiState.PlayingFreehand(layerCount, true)
                return@launch
            }
            if (!isHasLayers()) {
                startEndDrumMetronome(true)
            }
            state.value = LooperUiState.PlayingDrumMetronome(layerCount, true, true)
        }
    }

    /**
     * Shows the preview, waits for the screen's choice, starts the drum/metronome, then
     * synchronously queries the estimated loop duration and time left over the GATT session. Any
     * step that throws, such as no choice, a failed start or a failed query, ends in onFailure,
     * which resets to Init. On success the session switches to drum/metronome mode in
     * PlayingDrumMetronome.
     */
    fun addDrumMetronomeLayer() {

        viewModelScope.launch {
            runCatching {
                state.value = LooperUiState.DrumMetronPreview

                // The UI answers with the selected drum/metronome, or null if nothing was chosen.
                val selected = CompletableDeferred<LooperDrumData?>()
                eventFlow.tryEmit(LooperDrumEvent.AddDrumMetron(selected))
                // If no collector receives the event, selected is never completed and this
                // suspends until the scope is cancelled.
                selected.await() ?: throw Exception("no selected drum/metron")

                if (!startEndDrumMetronome(true)) {
                    throw Exception(
                        logError("start drum/metronome failed,device status error.")
                    )
                }

                // A direct query instead of waiting for a notification. A send or parse exception
                // is logged and mapped to null, which then throws.
                val duration = device?.getGattSession()?.let { session ->
                    try {
                        val id = v5ClzDevInfoFeatIDMap[V5LooperRecordEstimatedTimeDuration::class]!!
                        session.syncSendCommand(FeatureQueryCommand(listOf(id)), defaultDevInfoFeatParser())
                            .resp?.firstOrNull() as? V5LooperRecordEstimatedTimeDuration
                    } catch (e: Exception) {
                        Logger.e("V5GattSession") {
                            "parse device info feature data exception ${e.stackTraceToString()}"
                        }
                        null
                    }
                } ?: throw Exception(logError("can not get record duration."))
                durationMs = duration.durationMs.toInt()

                val left = device?.getGattSession()?.let { session ->
                    try {
                        val id = v5ClzDevInfoFeatIDMap[V5LooperRecordTimeLeft::class]!!
                        session.syncSendCommand(FeatureQueryCommand(listOf(id)), defaultDevInfoFeatParser())
                            .resp?.firstOrNull() as? V5LooperRecordTimeLeft
                    } catch (e: Exception) {
                        Logger.e("V5GattSession") {
                            "parse device info feature data exception ${e.stackTraceToString()}"
                        }
                        null
                    }
                } ?: throw Exception(logError("can not get record time left."))
                left.durationMs

                state.value = LooperUiState.PlayingDrumMetronome(layerCount)
                recordFlags.value = recordFlags.value!!.copy(isFreehand = false)
            }.onFailure {
                resetRecording()
                state.value = LooperUiState.Init
            }
        }
    }


    /**
     * Acts only in preview or drum/metronome playing. Bar length is the total divided by the
     * count. Each option for the mode is marked selected when it equals the count, and allowed
     * when it fits in one minute. For example, 10000 ms over 4 bars gives 2500 ms bars, so 24 bars
     * (60000 ms) is allowed and 32 is not. Integer division can trim the loop, as 10001 / 4 * 4 =
     * 10000.
     */
    private fun applyBarNumber(newBarNumber: Int, totalDuration: Int) {
        if (state.value == LooperUiState.DrumMetronPreview || state.value is LooperUiState.PlayingDrumMetronome) {
            numberOfBars.value = newBarNumber
            val barDuration = totalDuration / newBarNumber
            val optionValues = if (recordFlags.value?.isDrum == true) {
                listOf(4, 8, 12, 16, 24, 32)
            } else {
                listOf(1, 2, 4, 8, 12, 16, 24, 32)
            }
            barOptions.value = optionValues.map { v ->
                LooperBars(
                    v,
                    v == numberOfBars.value,
                    (v * barDuration) <= 60 * 1000
                )
            }
            setMaxDurationMs(barDuration * newBarNumber)


            // A running play animator is rebuilt at the new loop length and put back at the same
            // fraction, keeping its playing state and repeat mode.
            playAnimator.also { animator ->
                if (animator != null && animator.isStarted) {
                    val currentFraction = animator.animatedFraction
                    startPlayAnimator(
                        autoStart = playing.value == true,
                        repeat = animator.repeatCount == ValueAnimator.INFINITE
                    )
                    playAnimator?.setCurrentFraction(currentFraction)
                }
            }
        }
    }

    /**
     * Writes only on a change, so observers are not notified of an equal value.
     */
    private fun setMaxDurationMs(to: Int) {
        maxDurationMs.value.also {
            if (it == null || it != to) {
                maxDurationMs.value = to
            }
        }
    }

    /**
     * Releases the previous play animator first. With a trim active, the animator cancels itself
     * once the fraction reaches the trim end. Progress is forwarded only in playing states.
     */
    private fun startPlayAnimator(autoStart: Boolean = true, repeat: Boolean = false) {
        setPlayState(true)

        playAnimator = ValueAnimator.ofFloat(
            0.0f, 1.0f
        ).apply {
            duration = (maxDurationMs.value ?: 0).toLong()
            repeatCount = if (repeat) ValueAnimator.INFINITE else 0
            interpolator = LinearInterpolator()
            addUpdateListener { anim ->
                val f = anim.animatedValue as Float

                if (loopRange.isTrimHappen && f >= loopRange.activeRange.endInclusive) {
                    anim.cancel()
                }
                if (state.value is LooperUiState.PlayingFreehand || state.value is LooperUiState.PlayingDrumMetronome) {
                    progressListener?.invoke(f)
                }
            }
            start()
            if (!autoStart) {
                pause()
            }
        }
    }

    /**
     * Waits for both a recording-operation and a recorded-length notification, each for up to
     * maxDurationMs plus 5 s unless a timeout is given. Success needs op Stop and a positive
     * length; with needVerifyError the length must also be within 1000 ms of maxDurationMs, so
     * 8600 passes and 9200 fails for an 8000 ms loop. Any other op, including Cancel or null,
     * restores local state without contacting the device. On success the layer count rises to at
     * most 2, the loop length becomes the reported length, and the matching playing state is set.
     */
    internal suspend fun waitDeviceStopRecord(
        specialTimeoutMs: Int? = null,
        needVerifyError: Boolean = true
    ) {
        val timeoutMs: Long = specialTimeoutMs?.toLong() ?: (maxDurationMs.value!!.toLong() + 5000)
        val retList = listOf(
            viewModelScope.async { device?.awaitDevInfo<V5LooperRecordingOperation>(timeoutMs) },
            viewModelScope.async { device?.awaitDevInfo<V5LooperRecordTimeLengthFeature>(timeoutMs) },
        ).awaitAll()

        val op = (retList.getOrNull(0) as? V5LooperRecordingOperation)?.op
        val time = (retList.getOrNull(1) as? V5LooperRecordTimeLengthFeature)?.timeLength ?: 0

        val error = try {
            if (op == V5LooperRecordingOperation.Operation.Cancel) {
                DebugLog.debug("LooperViewModel", "receive cancel record when waiting record stop process.")
                throw Exception("receive cancel.")
            }
            if (op != V5LooperRecordingOperation.Operation.Stop) {
                logError("waiting record stop fail: receive operation is $op,should be ${V5LooperRecordingOperation.Operation.Stop}")
                throw Exception("receive ${op}")
            }
            if (time > 0 && if (!needVerifyError) true else (time - maxDurationMs.value!!).absoluteValue < 1000) {
                null
            } else {
                logError(
                    "waiting record stop fail: receive record time length is $time,should be > 0ms or it's error with desired duration should be <= 1000ms"
                )
                throw Exception("time not valid")
            }
        } catch (e: Throwable) {
            e
        }

        if (error != null) {
            DebugLog.debug("LooperViewModel", "wait stop fail: $error")
            cancelRecordInner()
            return
        }
        if (layerCount < 2) {
            ++layerCount
        }
        setMaxDurationMs(time)
        state.value = if (recordFlags.value!!.isFreehand) {
            LooperUiState.PlayingFreehand(layerCount)
        } else {
            LooperUiState.PlayingDrumMetronome(layerCount)
        }
    }

    /**
     * Returns the next recording-operation op from the device, or null when there is no device, on
     * timeout, or on failure.
     */
    private suspend fun startRetOpJobWithMaxDuration(): Operation? {
        val device = this.device ?: return null
        // Wait for the longest possible recording plus a 5 s margin
        val timeout = maxDurationMs.value!!.toLong() + 5000L
        return awaitRetOp(device, timeout)
    }

    /**
     * Same as above, with a fixed 60 s timeout.
     */
    private suspend fun startRetOpJob(): Operation? {
        val device = this.device ?: return null
        return awaitRetOp(device, timeMillis = 60000)
    }

    /**
     * Registers a RetOpDevInfoCallback and waits for it to complete the deferred. withTimeout
     * throws on expiry, and runCatching turns that into a null result. On failure the listener is
     * removed here.
     */
    private suspend fun awaitRetOp(device: PartyBandDevice, timeMillis: Long): Operation? {
        val tempDeviceCallback = CompletableDeferred<V5LooperRecordingOperation>()
        val tempCallback = RetOpDevInfoCallback(device, tempDeviceCallback)
        val result = runCatching {
            device.addListener(tempCallback)
            withTimeout(timeMillis = timeMillis) {
                tempDeviceCallback.await()
            }
        }
        // The callback only removes itself once a result arrives
        if (result.isFailure) {
            device.removeListener(tempCallback)
        }
        return result.getOrNull()?.op
    }

    companion object {
        val zeroToOneRange: ClosedFloatingPointRange<Float> = 0f..1f
    }


}

/** Logs [message] as an error under the looper tag and returns it, so a caller can also throw it. */
private fun logError(message: String): String {
    DebugLog2.error("LooperViewModel") { message }
    return message
}
