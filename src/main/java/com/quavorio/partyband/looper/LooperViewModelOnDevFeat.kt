package com.quavorio.partyband.looper

import com.quavorio.v5protocol.bean.devinfofeat.BandboxSupportFeatureEnum
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.InUseEnum
import com.quavorio.v5protocol.bean.devinfofeat.UseStateEnum
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioDataTrimmingFeature
import com.quavorio.v5protocol.bean.devinfofeat.V5BandBoxSupportedFeatureList
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5DrumStartEnd
import com.quavorio.v5protocol.bean.devinfofeat.V5LooperNumberOfBarsFeature
import com.quavorio.v5protocol.bean.devinfofeat.V5LooperRecordEstimatedTimeDuration
import com.quavorio.v5protocol.bean.devinfofeat.V5LooperRecordPlayOperation
import com.quavorio.v5protocol.bean.devinfofeat.V5LooperRecordPlayTimestamp
import com.quavorio.v5protocol.bean.devinfofeat.V5LooperRecordTimeLeft
import com.quavorio.v5protocol.bean.devinfofeat.V5LooperRecordTimeLengthFeature
import com.quavorio.v5protocol.bean.devinfofeat.V5LooperRecordingOperation
import com.quavorio.v5protocol.bean.devinfofeat.V5MetronomeStartEnd
import com.quavorio.v5protocol.bean.devinfofeat.V5PageInUseStatus
import com.galsaza.view.pagesmsccontent.Toaster
import java.util.concurrent.TimeUnit

/**
 * Features are handled in this fixed order. The estimated duration sets durationMs before the
 * bar-count and time-left entries of the same map use it.
 */
internal fun LooperViewModel.onDevFeat(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>) {
    (devInfoMap[V5DevInfoFeatID.BandBoxSupportedFeatureList] as? V5BandBoxSupportedFeatureList)?.let {
        val isSupportDrumMode = it.isSupport(BandboxSupportFeatureEnum.LooperDrumMode)
        val isSupportMetronomeMode = it.isSupport(BandboxSupportFeatureEnum.LooperMetronomeMode)
        // If recordFlags has no value yet, copy is skipped and the support flags are not stored.
        recordFlags.value = recordFlags.value?.copy(
            isDrum = isSupportDrumMode,
            isDrumFreehand = isSupportDrumMode,
            isMetronome = isSupportMetronomeMode
        )
    }

    (devInfoMap[V5DevInfoFeatID.DrumStartEnd] as? V5DrumStartEnd)?.let {
        // Drum start/stop drives playback only in drum mode with nothing recorded. A null isDrum
        // ignores both this and the metronome branch.
        if (recordFlags.value?.isDrum == true && !hasLayers()) {
            setPlayStateOf(it.start)
        }
    }
    (devInfoMap[V5DevInfoFeatID.MetronomeStartEnd] as? V5MetronomeStartEnd)?.let {
        if (recordFlags.value?.isDrum == false && !hasLayers()) {
            setPlayStateOf(it.start)
        }
    }
    (devInfoMap[V5DevInfoFeatID.LooperRecordPlayOperation] as? V5LooperRecordPlayOperation)?.let {
        handlePlayOperationOf(it.op)
    }
    (devInfoMap[V5DevInfoFeatID.AudioDataTrimmingFeature] as? V5AudioDataTrimmingFeature)?.let {
        // Accepts only trims within 0..maxDurationMs. maxDurationMs must already be set, or !!
        // throws.
        if (it.startTime < 0 || it.endTime > maxDurationMs.value!!) {
            Toaster.show("trim fail,device should notify right trim response")
        } else {
            // Example: maxDuration 8000, start 2000, end 6000 gives range 0.25..0.75 and
            // durationMs 4000.
            val start = it.startTime.toFloat() / maxDurationMs.value!!.toFloat()
            val end = it.endTime.toFloat() / maxDurationMs.value!!.toFloat()

            val trimRange = start..end
            val durationMs = it.endTime - it.startTime
            setLoopRange(TrimState(true, trimRange, durationMs))
        }

    }
    (devInfoMap[V5DevInfoFeatID.LooperRecordPlayTimestamp] as? V5LooperRecordPlayTimestamp)?.let {
        syncPlayProgressOf(it.currentMs)
    }
    (devInfoMap[V5DevInfoFeatID.LooperRecordingOperation] as? V5LooperRecordingOperation)?.let {
        handleRecordingOperationOf(it)
    }
    (devInfoMap[V5DevInfoFeatID.PageInUseStatus] as? V5PageInUseStatus)?.let {
        // When the device takes over the looper page, the app gives up control and the screen
        // closes.
        if (it.func == InUseEnum.Looper && it.useState == UseStateEnum.DeviceInUse) {
            setAppActive(false)
            eventFlow.tryEmit(LooperDrumEvent.ForceExit)
        }
    }
    (devInfoMap[V5DevInfoFeatID.LooperRecordTimeLengthFeature] as? V5LooperRecordTimeLengthFeature)?.let {
        // A zero or negative length resets the UI only if there is a freehand recording or layers
        // to clear.
        if (it.timeLength <= 0) {
            if (recordFlags.value?.isFreehand == true || hasLayers()) {
                resetRecording()
                state.value = LooperUiState.Init
            }
        }
    }
    (devInfoMap[V5DevInfoFeatID.LooperRecordEstimatedTimeDuration] as? V5LooperRecordEstimatedTimeDuration)?.let {
        durationMs = it.durationMs.toInt()
        // The duration is applied before the one-minute check, so the bar entry always gets the
        // new value.
        applyBarNumberEntry(numberOfBars.value!!, durationMs)
        if (durationMs > TimeUnit.MINUTES.toMillis(1)) {
            // Switch to a bar count whose loop fits into one minute
            val oneBar = durationMs / numberOfBars.value!!
            barOptions.value?.reversed()?.firstOrNull {
                it.value * oneBar <= TimeUnit.MINUTES.toMillis(
                    1
                )
            }?.let {
                device?.writeDevInfo(V5LooperNumberOfBarsFeature(it.value))
            }

        }
    }
    (devInfoMap[V5DevInfoFeatID.LooperNumberOfBars] as? V5LooperNumberOfBarsFeature)?.let {
        val value = numberOfBars.value
        applyBarNumberEntry(it.number, durationMs)
        // Time left is queried again only when the bar count really changed during preview or drum
        // playback with no layers.
        if (value == null || value != it.number) {
            if (state.value is LooperUiState.PlayingDrumMetronome || state.value is LooperUiState.DrumMetronPreview) {
                if (hasLayers().not()) device?.queryDevInfo(V5DevInfoFeatID.LooperRecordTimeLeft)
            }
        }
    }
    (devInfoMap[V5DevInfoFeatID.LooperRecordTimeLeft] as? V5LooperRecordTimeLeft)?.let {
        if ((state.value == LooperUiState.Init || state.value == LooperUiState.DrumMetronPreview || state.value is LooperUiState.PlayingDrumMetronome || state.value is LooperUiState.CountingDown) && !hasLayers()) {
            // The fraction is elapsed over total. For example, 8000 ms with 2000 left gives 0.75.
            playAnimator?.let { animator ->
                animator.currentFraction =
                    (durationMs.toFloat() - it.durationMs.toFloat()) / durationMs.toFloat()
            }
        }
    }

}
