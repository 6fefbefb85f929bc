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

internal fun onDevFeat(model: PortableV5PlayerViewModel, devInfoMap: Map<V5DevInfoFeatID, IV5Payload>) {
    // Every feature is optional: a missing key or a payload of another type skips only that block.
    devInfoMap[V5DevInfoFeatID.AudioOperation]?.let { it as? V5AudioOperation }?.let { audioOp ->
        DebugLog.d("PortableV5PlayerViewModel", "onDevFeat() >>> AudioOperation: ${audioOp.operation}")
        // Operations other than PLAY, PAUSE and STOP keep the current isPlaying value.
        model.isPlaying.value = when (audioOp.operation) {
            V5AudioOperation.Operation.PLAY  -> true
            V5AudioOperation.Operation.PAUSE -> false
            V5AudioOperation.Operation.STOP  -> false
            else -> model.isPlaying.value
        }
    }

    // Mute status is only logged and changes no model state.
    devInfoMap[V5DevInfoFeatID.AudioMuteStatus]?.let { it as? V5AudioMuteStatus }?.let { audioMuteStatus ->
        DebugLog.d("PortableV5PlayerViewModel", "onDevFeat() >>> AudioMuteStatus: ${audioMuteStatus.isMuted}")
    }

    devInfoMap[V5DevInfoFeatID.AudioVolume]?.let { it as? V5AudioVolume }?.let { audioVolume ->
        DebugLog.d("PortableV5PlayerViewModel", "onDevFeat() >>> AudioVolume: ${audioVolume.value}")
        model.postDeviceVolumeFor(audioVolume.value)
    }

    devInfoMap[V5DevInfoFeatID.SongName]?.let { it as? V5SongName }?.let { songName ->
        DebugLog.d("PortableV5PlayerViewModel", "onDevFeat() >>> SongName: ${songName.songName}")
        // Don't overwrite track title when a mood sound is playing
        if (!model.canSkip()) {
            model.songName.value = songName.songName
        } else {
            DebugLog.d("PortableV5PlayerViewModel", "onDevFeat() >>> ignoring SongName update - mood sound is playing")
        }
    }

    devInfoMap[V5DevInfoFeatID.ArtistName]?.let { it as? V5ArtistName }?.let { artistName ->
        DebugLog.d("PortableV5PlayerViewModel", "onDevFeat() >>> ArtistName: ${artistName.artistName}")
        // Don't overwrite subtitle when a mood sound is playing
        if (!model.canSkip()) {
            model.subtitle.value = artistName.artistName
        } else {
            DebugLog.d("PortableV5PlayerViewModel", "onDevFeat() >>> ignoring ArtistName update - mood sound is playing")
        }
    }

    devInfoMap[V5DevInfoFeatID.ActiveAudioSource]?.let { it as? V5ActiveAudioSource }?.let { activeAudioSource ->
        DebugLog.d("PortableV5PlayerViewModel", "onDevFeat() >>> ActiveAudioSource: ${activeAudioSource.source}")
        // Don't override input source if mood sound is currently playing
        if (!model.canSkip()) {
            // The device source is mapped before updating, so the model only sees mapped values.
            model.updateInputSource(model.mapAudioSourceFor(activeAudioSource.source))
        } else {
        DebugLog.d("PortableV5PlayerViewModel", "onDevFeat() >>> ignoring ActiveAudioSource update - mood sound is playing, keeping MOOD source")
        }
    }

    // Re-apply the current input source
    if (!model.canSkip()) {
        // Runs on every call, even with an empty map, re-setting the current source value when
        // canSkip() is false.
        model.updateInputSource(model.inputSource.value)
    }
}
