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
 * Each feature is handled on its own; absent keys or payloads of another type are skipped.
 */
internal fun onDevFeat(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, model: CamV5PlayerViewModel) {
    (devInfoMap[V5DevInfoFeatID.AudioOperation] as? V5AudioOperation)?.let { op ->
        DebugLog.d("CamV5PlayerViewModel", "onDevFeat() >>> AudioOperation: ${op.operation}")

        // Operations other than PLAY, PAUSE or STOP leave playing unchanged.
        model.playing.value = when (op.operation) {
            V5AudioOperation.Operation.PLAY -> true
            V5AudioOperation.Operation.PAUSE,
            V5AudioOperation.Operation.STOP -> false
            else -> model.playing.value
        }
    }

    (devInfoMap[V5DevInfoFeatID.AudioMuteStatus] as? V5AudioMuteStatus)?.let { status ->
        DebugLog.d("CamV5PlayerViewModel", "onDevFeat() >>> AudioMuteStatus: ${status.isMuted}")
    }

    (devInfoMap[V5DevInfoFeatID.AudioVolume] as? V5AudioVolume)?.let { volume ->
        DebugLog.d("CamV5PlayerViewModel", "onDevFeat() >>> AudioVolume: ${volume.value}")
        // Volume is applied whether or not canSkip is set.
        model.applyDeviceVolume(volume.value)
    }

    (devInfoMap[V5DevInfoFeatID.SongName] as? V5SongName)?.let { name ->
        DebugLog.d("CamV5PlayerViewModel", "onDevFeat() >>> SongName: ${name.songName}")

        // While canSkip is true, the device's song name does not replace the shown one.
        if (!model.canSkip) {
            model.songName.value = name.songName
        } else {
            DebugLog.d("CamV5PlayerViewModel", "onDevFeat() >>> ignoring SongName update - mood sound is playing")
        }
    }

    (devInfoMap[V5DevInfoFeatID.ArtistName] as? V5ArtistName)?.let { name ->
        DebugLog.d("CamV5PlayerViewModel", "onDevFeat() >>> ArtistName: ${name.artistName}")

        if (!model.canSkip) {
            model.artistName.value = name.artistName
        } else {
            DebugLog.d("CamV5PlayerViewModel", "onDevFeat() >>> ignoring ArtistName update - mood sound is playing")
        }
    }

    (devInfoMap[V5DevInfoFeatID.ActiveAudioSource] as? V5ActiveAudioSource)?.let { source ->
        DebugLog.d("CamV5PlayerViewModel", "onDevFeat() >>> ActiveAudioSource: ${source.source}")

        // While canSkip is true, the device's active source is not applied.
        if (!model.canSkip) {
            val mappedSource = model.mapAudioSource(source.source)

            model.applyInputSource(mappedSource)
        } else {
            DebugLog.d("CamV5PlayerViewModel", "onDevFeat() >>> ignoring ActiveAudioSource update - mood sound is playing, keeping MOOD source")
        }
    }

    // Runs on every call, even when the map holds none of these features.
    if (!model.canSkip) {
        model.applyInputSource(model.inputSource.value)
    }
}
