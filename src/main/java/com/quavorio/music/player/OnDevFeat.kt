/*
 * Applies a batch of device-reported audio feature payloads to a player view model. One overload
 * serves the camera model, and another, taking its arguments in the other order, serves the
 * portable model. Each feature is looked up by ID and safely cast, so an absent key or a payload
 * of another type leaves that state untouched. Play state and volume are applied whenever present,
 * while title, artist and input-source updates are dropped while canSkip() returns true. Both
 * overloads end by re-applying the current input source under the same check.
 */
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
 * Features are handled in a fixed order within one call; an empty map changes nothing except the
 * final input-source re-apply when canSkip() is false.
 */
internal fun onDevFeat(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, model: CamV5PlayerViewModel) {
    (devInfoMap[V5DevInfoFeatID.AudioOperation] as? V5AudioOperation)?.let { op ->
        DebugLog.debug("CamV5PlayerViewModel", "onDevFeat() >>> AudioOperation: ${op.operation}")

        // PLAY gives true and PAUSE or STOP give false; any other operation writes back the
        // current value, so a playing state of true stays true.
        model.playing.value = when (op.operation) {
            V5AudioOperation.Operation.PLAY -> true
            V5AudioOperation.Operation.PAUSE,
            V5AudioOperation.Operation.STOP -> false
            else -> model.playing.value
        }
    }

    (devInfoMap[V5DevInfoFeatID.AudioMuteStatus] as? V5AudioMuteStatus)?.let { status ->
        DebugLog.debug("CamV5PlayerViewModel", "onDevFeat() >>> AudioMuteStatus: ${status.isMuted}")
    }

    (devInfoMap[V5DevInfoFeatID.AudioVolume] as? V5AudioVolume)?.let { volume ->
        DebugLog.debug("CamV5PlayerViewModel", "onDevFeat() >>> AudioVolume: ${volume.value}")
        // The raw volume is handed to the model rather than stored directly; any scaling happens
        // inside applyDeviceVolume.
        model.applyDeviceVolume(volume.value)
    }

    (devInfoMap[V5DevInfoFeatID.SongName] as? V5SongName)?.let { name ->
        DebugLog.debug("CamV5PlayerViewModel", "onDevFeat() >>> SongName: ${name.songName}")

        // While canSkip() is true, the incoming title is dropped and songName keeps its previous
        // value.
        if (!model.canSkip()) {
            model.songName.value = name.songName
        } else {
            DebugLog.debug("CamV5PlayerViewModel", "onDevFeat() >>> ignoring SongName update - mood sound is playing")
        }
    }

    (devInfoMap[V5DevInfoFeatID.ArtistName] as? V5ArtistName)?.let { name ->
        DebugLog.debug("CamV5PlayerViewModel", "onDevFeat() >>> ArtistName: ${name.artistName}")

        if (!model.canSkip()) {
            model.artistName.value = name.artistName
        } else {
            DebugLog.debug("CamV5PlayerViewModel", "onDevFeat() >>> ignoring ArtistName update - mood sound is playing")
        }
    }

    (devInfoMap[V5DevInfoFeatID.ActiveAudioSource] as? V5ActiveAudioSource)?.let { source ->
        DebugLog.debug("CamV5PlayerViewModel", "onDevFeat() >>> ActiveAudioSource: ${source.source}")

        if (!model.canSkip()) {
            // The raw device source is converted by the model first, so only the mapped value
            // reaches applyInputSource.
            val mappedSource = model.mapAudioSource(source.source)

            model.applyInputSource(mappedSource)
        } else {
            DebugLog.debug("CamV5PlayerViewModel", "onDevFeat() >>> ignoring ActiveAudioSource update - mood sound is playing, keeping MOOD source")
        }
    }

    // This runs even when the map held no ActiveAudioSource, so every call re-applies the current
    // inputSource while canSkip() is false.
    if (!model.canSkip()) {
        model.applyInputSource(model.inputSource.value)
    }
}

internal fun onDevFeat(model: PortableV5PlayerViewModel, devInfoMap: Map<V5DevInfoFeatID, IV5Payload>) {
    // A missing key and a payload of another type both end the chain at null, so nothing is logged
    // or changed.
    devInfoMap[V5DevInfoFeatID.AudioOperation]?.let { it as? V5AudioOperation }?.let { audioOp ->
        DebugLog.debug("PortableV5PlayerViewModel", "onDevFeat() >>> AudioOperation: ${audioOp.operation}")
        // The mapping matches the camera overload but writes isPlaying; unlisted operations keep
        // the existing value.
        model.isPlaying.value = when (audioOp.operation) {
            V5AudioOperation.Operation.PLAY  -> true
            V5AudioOperation.Operation.PAUSE -> false
            V5AudioOperation.Operation.STOP  -> false
            else -> model.isPlaying.value
        }
    }

    // Mute status is only logged; neither overload changes model state from it.
    devInfoMap[V5DevInfoFeatID.AudioMuteStatus]?.let { it as? V5AudioMuteStatus }?.let { audioMuteStatus ->
        DebugLog.debug("PortableV5PlayerViewModel", "onDevFeat() >>> AudioMuteStatus: ${audioMuteStatus.isMuted}")
    }

    devInfoMap[V5DevInfoFeatID.AudioVolume]?.let { it as? V5AudioVolume }?.let { audioVolume ->
        DebugLog.debug("PortableV5PlayerViewModel", "onDevFeat() >>> AudioVolume: ${audioVolume.value}")
        // Volume goes through the portable model's own helper instead of applyDeviceVolume.
        model.postDeviceVolumeFor(audioVolume.value)
    }

    devInfoMap[V5DevInfoFeatID.SongName]?.let { it as? V5SongName }?.let { songName ->
        DebugLog.debug("PortableV5PlayerViewModel", "onDevFeat() >>> SongName: ${songName.songName}")
        // Don't overwrite track title when a mood sound is playing
        if (!model.canSkip()) {
            model.songName.value = songName.songName
        } else {
            DebugLog.debug("PortableV5PlayerViewModel", "onDevFeat() >>> ignoring SongName update - mood sound is playing")
        }
    }

    devInfoMap[V5DevInfoFeatID.ArtistName]?.let { it as? V5ArtistName }?.let { artistName ->
        DebugLog.debug("PortableV5PlayerViewModel", "onDevFeat() >>> ArtistName: ${artistName.artistName}")
        // Don't overwrite subtitle when a mood sound is playing
        if (!model.canSkip()) {
            // The artist name goes to subtitle here, whereas the camera overload writes it to
            // artistName.
            model.subtitle.value = artistName.artistName
        } else {
            DebugLog.debug("PortableV5PlayerViewModel", "onDevFeat() >>> ignoring ArtistName update - mood sound is playing")
        }
    }

    devInfoMap[V5DevInfoFeatID.ActiveAudioSource]?.let { it as? V5ActiveAudioSource }?.let { activeAudioSource ->
        DebugLog.debug("PortableV5PlayerViewModel", "onDevFeat() >>> ActiveAudioSource: ${activeAudioSource.source}")
        // Don't override input source if mood sound is currently playing
        if (!model.canSkip()) {
            // Mapping and applying happen in one expression through the portable model's helpers.
            model.updateInputSource(model.mapAudioSourceFor(activeAudioSource.source))
        } else {
        DebugLog.debug("PortableV5PlayerViewModel", "onDevFeat() >>> ignoring ActiveAudioSource update - mood sound is playing, keeping MOOD source")
        }
    }

    // Re-apply the current input source
    if (!model.canSkip()) {
        // As in the camera overload, this re-apply happens on every call, whether or not the map
        // carried a source.
        model.updateInputSource(model.inputSource.value)
    }
}
