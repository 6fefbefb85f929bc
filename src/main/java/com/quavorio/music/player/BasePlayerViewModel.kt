/*
 * Defines the shared contract for a player screen's view model bound to one device: subclasses
 * expose playback state, track metadata and volume as LiveData and implement the transport and
 * volume commands. canSkip and canSeek default to false, so only subclasses that override them
 * report skip or seek support. It is also a DefaultLifecycleObserver, so an instance can be
 * attached to a UI lifecycle to follow its events.
 */
package com.quavorio.music.player

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.audio.ControlCap
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.EnumMusicQuality
import com.quavorio.log.DebugLog
import com.quavorio.music.EnumInputSource
import com.quavorio.music.service.EnumMusicServiceSource

/**
 * device is a var, so the target can be replaced after construction; requestPlayInfo reads it at
 * call time.
 */
abstract class BasePlayerViewModel<DeviceType : BaseDevice<*, *, *, *, *, *>>(var device: DeviceType) :
    ViewModel(), DefaultLifecycleObserver {

    /**
     * By default this LiveData stays null, because nothing in this class writes to it.
     */
    open val status: LiveData<ControlCap?> = MutableLiveData(null)

    abstract val serviceSource: LiveData<EnumMusicServiceSource>
    abstract val quality: LiveData<EnumMusicQuality>
    abstract val inputSource: LiveData<EnumInputSource>

    abstract val isPlaying: LiveData<Boolean>
    abstract val isRepeat: LiveData<Boolean>
    abstract val isMuted: LiveData<Boolean>
    abstract val volume: LiveData<Int>

    abstract val imageUrl: LiveData<String>
    abstract val title: LiveData<String>
    abstract val duration: LiveData<Long>
    abstract val position: LiveData<Long>
    abstract val progress: LiveData<Int>
    abstract val bufferProgress: LiveData<Int>
    abstract val album: LiveData<String>
    abstract val artist: LiveData<String>
    abstract val albumArt: LiveData<String>

    open fun canSkip(): Boolean = false
    abstract fun skipPrevious()
    abstract fun skipNext()

    open fun canSeek(): Boolean = false
    abstract fun seekTo(secs: Int)
    abstract fun seekToPercent(percentage: Int)

    abstract fun play()
    abstract fun pause()
    abstract fun setVolume3(volume: Int)
    open fun reset() {}
    // The play-info request for the current source: log only here.
    open fun requestPlayInfo() = DebugLog.debug("BasePlayerViewModel", "requestPlayInfo() >>> ${device.getUuid()}")

    /* The player page reads these; nothing sets them: the type's empty value. */
    open val isReady: Boolean = false
    /**
     * Each call returns a new LiveData object holding false.
     */
    open fun isBuffering(): LiveData<Boolean> = MutableLiveData(false)

}
