package com.quavorio.music.player

import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5ActiveAudioSource
import com.quavorio.v5protocol.bean.devinfofeat.V5ArtistName
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioMuteStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioOperation
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioVolume
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5SongName

/**
 * Applies only the features present in the map. A missing entry, or one of the wrong payload type,
 * fails the safe cast and is skipped.
 */
fun handleDevFeatures(
    devInfoMap: Map<V5DevInfoFeatID, IV5Payload>,
    model: LuxuryV5PlayerViewModel
) {
    val audioOperation = devInfoMap[V5DevInfoFeatID.AudioOperation] as? V5AudioOperation
    audioOperation?.let {
        DebugLog.debug("LuxuryV5PlayerViewModel", "onDevFeat() >>> AudioOperation: ${it.operation}")
        // Operations other than PLAY, PAUSE and STOP keep the current isPlaying value.
        model.isPlaying.value = when (it.operation) {
            V5AudioOperation.Operation.PLAY -> true
            V5AudioOperation.Operation.PAUSE -> false
            V5AudioOperation.Operation.STOP -> false
            else -> model.isPlaying.value
        }
    }

    val audioMuteStatus = devInfoMap[V5DevInfoFeatID.AudioMuteStatus] as? V5AudioMuteStatus
    // Mute status is only logged and changes no model state.
    audioMuteStatus?.let {
        DebugLog.debug("LuxuryV5PlayerViewModel", "onDevFeat() >>> AudioMuteStatus: ${it.isMuted}")
    }

    val audioVolume = devInfoMap[V5DevInfoFeatID.AudioVolume] as? V5AudioVolume
    audioVolume?.let {
        DebugLog.debug("LuxuryV5PlayerViewModel", "onDevFeat() >>> AudioVolume: ${it.value}")
        model.postDeviceVolumeFor(it.value)
    }

    val songName = devInfoMap[V5DevInfoFeatID.SongName] as? V5SongName
    songName?.let {
        DebugLog.debug("LuxuryV5PlayerViewModel", "onDevFeat() >>> SongName: ${it.songName}")
        // While canSkip() is true, incoming song names are dropped, not applied.
        if (!model.canSkip()) {
            model.songName.value = it.songName
        } else {
            DebugLog.debug(
                "LuxuryV5PlayerViewModel",
                "onDevFeat() >>> ignoring SongName update - mood sound is playing"
            )
        }
    }

    val artistName = devInfoMap[V5DevInfoFeatID.ArtistName] as? V5ArtistName
    artistName?.let {
        DebugLog.debug("LuxuryV5PlayerViewModel", "onDevFeat() >>> ArtistName: ${it.artistName}")
        // Same canSkip() gate as the song name.
        if (!model.canSkip()) {
            model.artistName.value = it.artistName
        } else {
            DebugLog.debug(
                "LuxuryV5PlayerViewModel",
                "onDevFeat() >>> ignoring ArtistName update - mood sound is playing"
            )
        }
    }

    val activeAudioSource = devInfoMap[V5DevInfoFeatID.ActiveAudioSource] as? V5ActiveAudioSource
    activeAudioSource?.let {
        DebugLog.debug(
            "LuxuryV5PlayerViewModel",
            "onDevFeat() >>> ActiveAudioSource: ${it.source}"
        )
        // While canSkip() is true, the device's source is not mapped or applied.
        if (!model.canSkip()) {
            model.setPreferredSource(model.mapAudioSource(it.source))
        } else {
            DebugLog.debug(
                "LuxuryV5PlayerViewModel",
                "onDevFeat() >>> ignoring ActiveAudioSource update - mood sound is playing, keeping MOOD source"
            )
        }
    }

    // Runs on every call, even with an empty map, re-applying the current inputSource value
    // whenever canSkip() is false.
    if (!model.canSkip()) {
        val source = model.inputSource.value
        model.setPreferredSource(source)
    }
}
