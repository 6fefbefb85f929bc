package com.quavorio.music.player

import com.quavorio.log.DebugLog
import com.quavorio.music.MusicSourceUtils
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5ActiveAudioSource
import com.quavorio.v5protocol.bean.devinfofeat.V5ArtistName
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioMuteStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioOperation
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioVolume
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5SleepCountDown
import com.quavorio.v5protocol.bean.devinfofeat.V5SleepSetting
import com.quavorio.v5protocol.bean.devinfofeat.V5SongName
import com.quavorio.v5protocol.bean.devinfofeat.V5UnsupportedFeatureList

/**
 * Each entry is handled only when its key is present and its payload has the expected type;
 * anything else is skipped silently. An empty map changes nothing except the input source re-apply
 * at the end.
 */
fun HomeBTV5PlayerViewModel.onDevFeat(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>) {
    (devInfoMap[V5DevInfoFeatID.AudioOperation] as? V5AudioOperation)?.let { audioOperation ->
        DebugLog.debug("HomeBTV5PlayerViewModel", "onDevFeat() >>> AudioOperation: ${audioOperation.operation}")

        // Operations other than PLAY, PAUSE and STOP leave the playing state unchanged.
        playing.value =
            when (audioOperation.operation) {
                V5AudioOperation.Operation.PLAY -> true
                V5AudioOperation.Operation.PAUSE, V5AudioOperation.Operation.STOP -> false
                else -> playing.value
            }
    }

    (devInfoMap[V5DevInfoFeatID.AudioMuteStatus] as? V5AudioMuteStatus)?.let { audioMuteStatus ->
        DebugLog.debug("HomeBTV5PlayerViewModel", "onDevFeat() >>> AudioMuteStatus: ${audioMuteStatus.isMuted}")
    }

    (devInfoMap[V5DevInfoFeatID.AudioVolume] as? V5AudioVolume)?.let { audioVolume ->
        DebugLog.debug("HomeBTV5PlayerViewModel", "onDevFeat() >>> AudioVolume: ${audioVolume.value}")
        postDeviceVolumeTo(audioVolume.value)
    }

    (devInfoMap[V5DevInfoFeatID.SongName] as? V5SongName)?.let { songName ->
        DebugLog.debug("HomeBTV5PlayerViewModel", "onDevFeat() >>> SongName: ${songName.songName}")
        // While canSkip() is true, the incoming song name is dropped and the current track name is
        // kept.
        if (!canSkip()) {
            trackName.value = songName.songName
        } else {
            DebugLog.debug("HomeBTV5PlayerViewModel", "onDevFeat() >>> ignoring SongName update - mood sound is playing")
        }
    }

    (devInfoMap[V5DevInfoFeatID.ArtistName] as? V5ArtistName)?.let { artistName ->
        DebugLog.debug("HomeBTV5PlayerViewModel", "onDevFeat() >>> ArtistName: ${artistName.artistName}")
        // Artist updates are ignored while canSkip() is true, the same as song names.
        if (!canSkip()) {
            this.artistName.value = artistName.artistName
        } else {
            DebugLog.debug("HomeBTV5PlayerViewModel", "onDevFeat() >>> ignoring ArtistName update - mood sound is playing")
        }
    }

    (devInfoMap[V5DevInfoFeatID.ActiveAudioSource] as? V5ActiveAudioSource)?.let { activeAudioSource ->
        DebugLog.debug("HomeBTV5PlayerViewModel", "onDevFeat() >>> ActiveAudioSource: ${activeAudioSource.source}")
        // The source goes through MusicSourceUtils.mapV5Source before being applied, and is
        // ignored while canSkip() is true so the MOOD source is kept.
        if (!canSkip()) {
            applyInputSourceTo(MusicSourceUtils.mapV5Source(activeAudioSource.source))
        } else {
            DebugLog.debug("HomeBTV5PlayerViewModel", "onDevFeat() >>> ignoring ActiveAudioSource update - mood sound is playing, keeping MOOD source")
        }
    }

    (devInfoMap[V5DevInfoFeatID.UnsupportedFeatureList] as? V5UnsupportedFeatureList)?.let { unsupported ->
        updateTimerSupportTo(unsupported)
    }

    (devInfoMap[V5DevInfoFeatID.SleepSetting] as? V5SleepSetting)?.let { sleepSetting ->
        applySleepSettingTo(sleepSetting)
    }

    (devInfoMap[V5DevInfoFeatID.SleepCountDown] as? V5SleepCountDown)?.let { sleepCountdown ->
        applySleepCountDownTo(sleepCountdown)
    }

    // Re-apply the current input source unless the mood sound is playing
    if (!this.canSkip()) {
        // Runs on every call, even when the map has no ActiveAudioSource entry, so the current
        // input source is re-applied after each batch of updates.
        applyInputSourceTo(inputSource.value)
    }
}
