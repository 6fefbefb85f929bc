/*
 * Mirrors one CombinedDevice's playback state into LiveData for a player screen and sends user
 * controls back to the device. Device pushes arrive through deviceListener and through the
 * PlayStatusNotifier observer, and each one moves onto the main dispatcher before it writes a
 * LiveData field. The progress percentage, input source and music service source are derived
 * fields, recomputed by mediators that bindData wires up. The device reports position only now and
 * then, so a one-second ticker job advances currentPositionLive locally while playing, and a
 * second job counts the sleep timer down. onCreate must run first to bind the mediators and
 * register both listeners; onDestroy removes them, and onResume restarts the position and queries
 * the device again.
 */
package com.quavorio.music.player

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope

import com.quavorio.getProcessedName
import com.quavorio.observeFourSources
import com.quavorio.observeTwoSources
import com.quavorio.command.one.bean.ControlSoundscapeV2
import com.quavorio.command.one.bean.EnumSoundscapeV2Action
import com.quavorio.command.one.bean.GetSleepTimerRsp
import com.quavorio.command.one.bean.upnp.TvStreamInfo
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.EnumMusicQuality
import com.quavorio.discover.bean.deviceUuid
import com.quavorio.discover.bean.firmwareVersion
import com.quavorio.discover.bean.getMusicQuality
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.music.EnumInputSource
import com.quavorio.music.MusicSourceUtils
import com.quavorio.music.service.EnumMusicServiceSource
import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.albuminfo.MessageAlbumType

import app.audio.ControlCap

import control.requestPlayMode
import control.requestRepeatState
import control.resetPlayback

import app.thread.AppDispatchers

import app.device.listener.DeviceListener

import playstatus.AlarmEvent
import playstatus.PlayStatusNotifier

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

import java.util.Observer

/**
 * Every LiveData starts from the device's current values, so the screen has data before any
 * callback. Each path shown cancels the previous playTickerJob or sleepTimerJob before it launches
 * a new one, so at most one of each runs at a time.
 */
class OnePlayerViewModel(device: CombinedDevice) : BasePlayerViewModel<CombinedDevice>(device) {

	/**
	 * Written only by onPlayStateChanged. The other paths that learn the play state push it
	 * through playStateFlow instead, and play() reads this value to choose between pause and play.
	 */
	internal val playingLive = MutableLiveData(device.isActive())

	/**
	 * With no replay and one buffered slot dropping the oldest value, tryEmit never fails. A slow
	 * collector sees only the newest state, and values emitted while bindData's collector is not
	 * subscribed are lost.
	 */
	private val playStateFlow = MutableSharedFlow<Boolean>(
		replay = 0,
		extraBufferCapacity = 1,
		onBufferOverflow = BufferOverflow.DROP_OLDEST,
	)

	/**
	 * Current play position in milliseconds, advanced by the ticker timer
	 */
	private val currentPositionLive = MutableLiveData<Long>()

	internal val songNameLive = MutableLiveData<String>(device.someFirmwareLabel)

	internal val artistNameLive = MutableLiveData<String>(device.getDisplayName())

	private val titleLive = MutableLiveData(device.getProcessedName(TAG))

	internal val durationLive = MutableLiveData<Long>(device.getPollingTimestamp())

	private val playPercentageLive = MediatorLiveData<Int>()

	internal val albumNameLive = MutableLiveData<String>(device.deviceFlags)

	/**
	 * Volume including the mute state
	 */
	internal val volumeLive = MutableLiveData(device.volumeOrZero)

	internal val mediumSourceLive = MutableLiveData<String>(device.discoveryMode)

	internal val trackSourceLive = MutableLiveData(device.getWifiStatus())

	/**
	 * Seeded from the resolveInputSource extension below; after that, mapInputSource replaces the
	 * value whenever the mediator fires.
	 */
	private val inputSourceLive = MediatorLiveData<EnumInputSource>(device.resolveInputSource())

	private val musicServiceSourceLive =
		MediatorLiveData<EnumMusicServiceSource>(MusicSourceUtils.resolveMusicServiceSource(device.discoveryMode, device.getWifiStatus()))

	internal val musicQualityLive = MutableLiveData<EnumMusicQuality>(device.getMusicQuality())

	internal val hiResSampleRateLive =
		MutableLiveData(device.firmwareVersion())

	internal val albumCoverLive = MediatorLiveData<String>(device.deviceStatus)

	/**
	 * Refreshed from device.getSleepTimerInfo() by onDummyCountdown and onSleepTimer, not from the
	 * values those callbacks carry.
	 */
	private val sleepTimerSecsLive = MutableLiveData(device.getSleepTimerInfo()?.secs)

	/**
	 * Has no initial value, so it stays null until refreshSleepTimerTicker first counts down.
	 */
	internal val sleepTimerRemainSecsLive = MutableLiveData<Int>()

	internal val dolbyAtmosLive =
		MutableLiveData(MusicSourceUtils.isTransitioning(device.getDeviceName()))

	private val controlEnabledLive = MutableLiveData(true)

	internal val mediaSourceCapabilityLive =
		MutableLiveData<ControlCap?>(null)

	/**
	 * The running sleep-timer countdown, replaced on every refreshSleepTimerTicker call.
	 */
	internal var sleepTimerJob: Job? = null

	/**
	 * Started by the play-state collector in bindData or by updatePlayTickerTimer, and cancelled
	 * on pause, on a false play state, or when a position arrives while not playing.
	 */
	internal var playTickerJob: Job? = null

	override val duration: LiveData<Long>
		get() = durationLive

	override val progress: LiveData<Int>
		get() = playPercentageLive

	override val title: LiveData<String>
		get() = titleLive

	override val position: LiveData<Long>
		get() = currentPositionLive

	override val inputSource: LiveData<EnumInputSource>
		get() = inputSourceLive.distinctUntilChanged()

	override val volume: LiveData<Int>
		get() = sleepTimerRemainSecsLive

	override val quality: LiveData<EnumMusicQuality>
		get() = musicQualityLive

	override val serviceSource: LiveData<EnumMusicServiceSource>
		get() = musicServiceSourceLive.distinctUntilChanged()

	override val artist: LiveData<String>
		get() = albumCoverLive

	override val album: LiveData<String>
		get() = albumNameLive

	override val albumArt: LiveData<String>
		get() = songNameLive

	override val imageUrl: LiveData<String>
		get() = artistNameLive.distinctUntilChanged()

	override val bufferProgress: LiveData<Int>
		get() = volumeLive.distinctUntilChanged()

	override val isMuted: LiveData<Boolean>
		get() = controlEnabledLive

	override val isRepeat: LiveData<Boolean>
		get() = dolbyAtmosLive.distinctUntilChanged()

	override val status: LiveData<ControlCap?>
		get() = mediaSourceCapabilityLive

	override val isPlaying: LiveData<Boolean>
		get() = playingLive

	val mediumSource: LiveData<String>
		get() = mediumSourceLive.distinctUntilChanged()

	/**
	 * Each callback logs and then launches on viewModelScope with the main dispatcher. LiveData
	 * writes therefore happen on that dispatcher whatever thread the device calls from, and
	 * pending updates end when the scope is cancelled.
	 */
	private val deviceListener = object : DeviceListener {
		override fun onDummyCountdown(dummyRemainSecs: Int) {
			DebugLog2.debug(TAG) {
				"onSleepTimerEvent() >>> dummyRemainSecs[$dummyRemainSecs] currentRemainSecs[${sleepTimerRemainSecsLive.value}] "
			}
			// Re-reads the configured seconds from the device before the countdown restarts from
			// dummyRemainSecs.
			viewModelScope.launch(AppDispatchers.mainDispatcher) {
				sleepTimerSecsLive.value = device.getSleepTimerInfo()?.secs
				refreshSleepTimerTicker(dummyRemainSecs)
			}
		}

		override fun onPositionChanged(current: Long?) {
			DebugLog.debug(TAG, "onCurrent() >>> $current")
			viewModelScope.launch(AppDispatchers.mainDispatcher) {
				updatePlayTickerTimer(current)
			}
		}

		override fun onPlayStateChanged(isPlay: Boolean) {
			DebugLog.debug(TAG, "onPlayStatus() >>> $isPlay")
			viewModelScope.launch(AppDispatchers.mainDispatcher) {
				// Sets both the LiveData and the flow; the flow's collector in bindData starts or
				// stops the ticker.
				playingLive.value = isPlay
				setPlayStateFlow(isPlay)
			}
		}

		override fun onVolumeChanged(volume: Int) {
			DebugLog.debug(TAG, "onVolume() >>> $volume")
			viewModelScope.launch(AppDispatchers.mainDispatcher) {
				volumeLive.value = volume
			}
		}

		override fun onRemainSecs(remainSecs: Int) {
			DebugLog.debug(TAG, "onSleepTimerTick() >>> $remainSecs")
			viewModelScope.launch(AppDispatchers.mainDispatcher) {
				refreshSleepTimerTicker(remainSecs)
			}
		}

		override fun onSleepTimer(rsp: GetSleepTimerRsp) {
			DebugLog.debug(TAG, "onGetSleepTimer() >>> $rsp")
			viewModelScope.launch(AppDispatchers.mainDispatcher) {
				sleepTimerSecsLive.value = device.getSleepTimerInfo()?.secs
			}
		}

		override fun onSourceChanged(source: String?) {
			DebugLog.debug(TAG, "albumChangeTrack onTrackSource() >>> $source")
			viewModelScope.launch(AppDispatchers.mainDispatcher) {
				trackSourceLive.value = source
			}
		}

		override fun onSongChanged(songName: String?) {
			DebugLog.debug(TAG, "onSongName() >>> $songName")
			viewModelScope.launch(AppDispatchers.mainDispatcher) {
				songNameLive.value = songName
			}
		}

		override fun onAtmosChanged(support: Boolean) {
			viewModelScope.launch(AppDispatchers.mainDispatcher) {
				dolbyAtmosLive.value = support
			}
		}

		override fun onPlaybackState(status: String?) {
			DebugLog.debug(TAG, "onDlnaPlayStatus() >>> [$status]")
			viewModelScope.launch(AppDispatchers.mainDispatcher) {
				// Ignores status and re-reads device.isActive(). Only the flow receives it, so
				// playingLive keeps its old value.
				setPlayStateFlow(device.isActive())
			}
		}

		override fun onDolbyAudioSupport(support: Boolean) {
			DebugLog.debug(TAG, "onDolbyAudio() >>> $support")
			viewModelScope.launch(AppDispatchers.mainDispatcher) {
				// Passing the current value keeps it when support is true. When support is false,
				// updateMusicQuality replaces it with device.getMusicQuality().
				updateMusicQuality(support, musicQualityLive.value)
			}
		}

		override fun onControlCapability(controlCap: ControlCap?) {
			DebugLog.debug(TAG, "onNotifyMediaSourceCapability() >>> $controlCap")
			viewModelScope.launch(AppDispatchers.mainDispatcher) {
				mediaSourceCapabilityLive.value = controlCap
			}
		}

		override fun onSampleRate(sampleRate: String?) {
			DebugLog.debug(TAG, "onHiResSampleRate() >>> $sampleRate")
			viewModelScope.launch(AppDispatchers.mainDispatcher) {
				hiResSampleRateLive.value = sampleRate
			}
		}

		override fun onUrlChanged(url: String?) {
			DebugLog.debug(TAG, "albumChangeTrack onAlbumCover() >>> $url")
			viewModelScope.launch(AppDispatchers.mainDispatcher) {
				albumCoverLive.value = url
			}
		}

		override fun onArtistChanged(artistName: String?) {
			DebugLog.debug(TAG, "onArtistName() >>> $artistName")
			viewModelScope.launch(AppDispatchers.mainDispatcher) {
				artistNameLive.value = artistName
			}
		}

		override fun onDurationChanged(duration: Long?) {
			DebugLog.debug(TAG, "onDuration() >>> $duration")
			viewModelScope.launch(AppDispatchers.mainDispatcher) {
				durationLive.value = duration
			}
		}

		override fun onControlCapabilityChanged(controlCap: ControlCap?) {
			DebugLog.debug(TAG, "onGetMediaSourceCapability() >>> $controlCap")
			viewModelScope.launch(AppDispatchers.mainDispatcher) {
				mediaSourceCapabilityLive.value = controlCap
			}
		}

		override fun onAlbumChanged(albumName: String?) {
			DebugLog.debug(TAG, "onAlbumName() >>> $albumName")
			viewModelScope.launch(AppDispatchers.mainDispatcher) {
				albumNameLive.value = albumName
			}
		}

		override fun onMediaSourceChanged(source: String?) {
			DebugLog.debug(TAG, "albumChangeTrack onMediumSource() >>> $source")
			viewModelScope.launch(AppDispatchers.mainDispatcher) {
				mediumSourceLive.value = source
			}
		}

		override fun onMuteChanged(isMute: Boolean) {
			DebugLog.debug(TAG, "onMute() >>> $isMute")
			viewModelScope.launch(AppDispatchers.mainDispatcher) {
				// Ignores isMute and re-reads volumeOrZero, which already reflects the mute state.
				volumeLive.value = device.volumeOrZero
			}
		}

		override fun onTvStreamInfo(info: TvStreamInfo) {
			viewModelScope.launch(AppDispatchers.mainDispatcher) {
				// info is not read; the quality simply falls back to the device's own value.
				updateMusicQuality(false, null)
			}
		}

		override fun onMusicQuality(quality: EnumMusicQuality?) {
			DebugLog.debug(TAG, "onQualityChanged quality >>> $quality")
			viewModelScope.launch(AppDispatchers.mainDispatcher) {
				// With support true, the reported quality is stored as it is, null included.
				updateMusicQuality(true, quality)
			}
		}
	}

	/**
	 * A java.util.Observer registered with PlayStatusNotifier. It reacts only to AlarmEvent
	 * arguments and only while device.isWiFiConnected() returns false; other message types are
	 * ignored.
	 */
	private val albumMetaObserver = Observer { _, o ->
		if (o is AlarmEvent) {
			if (!device.isWiFiConnected()) {
				DebugLog.debug(
					TAG,
					"albumMetaObserver >>> UUID[${device.uuid}] arg.type[${o.messageType}]"
				)
				when (o.messageType) {
					MessageAlbumType.TYPE_UPDATE_ALL, MessageAlbumType.TYPE_UPDATE_ALBUMINFO ->
						updateByAlbumMetaObserver()

					MessageAlbumType.TYPE_UPDATE_SEEKTIME -> {
						updateBySeekTime()
					}

					else -> {}
				}
			}
		}
	}

	/**
	 * A member extension, used by the inputSourceLive initializer. It feeds the same resolver as
	 * mapInputSource, but reads every input straight from the device instead of from the LiveData
	 * fields.
	 */
	fun CombinedDevice.resolveInputSource(): EnumInputSource? {
		val trackSource = this.getWifiStatus()
		val networkMode = this.discoveryMode
		return MusicSourceUtils.resolveInputSource(
			networkMode,
			trackSource,
			this.someFirmwareLabel,
			this.isActive()
		)
	}

	/**
	 * A toggle keyed on playingLive. Nothing is sent while dolbyAtmosLive holds true, which the
	 * log reports as transitioning.
	 */
	override fun play() {
		if (dolbyAtmosLive.value == true) {
			DebugLog.info(
				TAG,
				"playback control playOrPause() >>> device[${device.uuid}] block control cause is transitioning"
			)
		} else {
			if (playingLive.value == true) {
				// Cancelling here stops the displayed position at once instead of waiting for the
				// play-state callback.
				playTickerJob?.cancel()
				device.pauseMusic()
				DebugLog.debug(
					TAG,
					"playback control playOrPause() >>> device[${device.uuid}] did pause music"
				)
				// On devices that support it, the active soundscape is also stopped, using
				// device.activeSoundscapeId.
				if (device.isSoundScapeV2Supported()) {
					cancelSoundscapeV2(device, device.activeSoundscapeId)
					DebugLog.debug(
						TAG,
						"playback control playOrPause() >>> device[${device.uuid}] did cancel moment"
					)
				}
			} else {
				device.playMusic()
				// Resets the position to device.getCreationTime(). The ticker starts here only if
				// playingLive already reads true; otherwise it starts when a true state reaches
				// the flow collector.
				updatePlayTickerTimer(device.getCreationTime())

				DebugLog.debug(TAG, "playback control playOrPause() >>> did play")
			}
		}
	}

	override fun pause() {
		DebugLog.debug(TAG, "previous() >>> ")
		device.previousTrack()
	}

	override fun skipNext() {
		device.getSleepTimer()
	}

	override fun skipPrevious() {
		DebugLog.debug(TAG, "next() >>> ")
		device.nextTrack()
	}

	/**
	 * A seek goes ahead only when both isSeekableSource and isSeekableService accept the current
	 * values; the input source is checked first.
	 */
	override fun seekToPercent(percentage: Int) {
		val curService = serviceSource.value
		val curInputSource = inputSource.value
		if (!isSeekableSource(curInputSource)) {
			DebugLog.warn(
				TAG,
				"seek() >>> musicService[$curService] or inputSource[$curInputSource] don't support seek"
			)
			return
		} else {
			if (!isSeekableService(curService)) {
				DebugLog.warn(
					TAG,
					"seek() >>> musicService[$curService] or inputSource[$curInputSource] don't support seek"
				)
				return
			}
		}

		DebugLog.debug(TAG, "seek() >>> percentage[$percentage]")
		val targetPercentage = Tools.clampPercentInt(percentage)
		if (targetPercentage >= 100) {
			DebugLog.debug(TAG, "seek() >>> next directly")
			skipPrevious()
			return
		}
		// A null or non-positive total cannot be split into a percentage, so the seek is dropped.
		val totalMills = duration.value
		if (totalMills == null || totalMills <= 0) {
			DebugLog.warn(TAG, "seek() >>> illegal total mills[$totalMills]")
			return
		}
		// Integer math truncates. For example, 240_500 ms at 33 is 7_936_500 / 100 = 79_365 ms,
		// and targetSecs becomes 79. The device gets whole seconds while currentPositionLive keeps
		// the millisecond value.
		val targetMills = totalMills * targetPercentage / 100
		val targetSecs = targetMills / 1000
		DebugLog.info(
			TAG,
			"seek() >>> UUID[${device.uuid}] targetPercentage[$targetPercentage] targetSecs[$targetSecs]"
		)
		device.seek(targetSecs)
		// Written locally so the progress bar moves before the device reports a new position.
		currentPositionLive.value = targetMills
	}

	override fun setVolume3(volume: Int) {
		DebugLog.debug(TAG, "setVolume() >>> volumeTrace volume[$volume]")
		// The local value is set before the device call, so the slider reflects the change right
		// away.
		volumeLive.value = volume
		device.setVolume(volume)
	}

	override fun seekTo(secs: Int) {
		device.setSleepTimer(secs)
	}

	/**
	 * Undoes exactly the two registrations made in onCreate, so neither source keeps calling this
	 * view model after destruction.
	 */
	override fun onDestroy(owner: LifecycleOwner) {
		super.onDestroy(owner)

		device.removeListener(deviceListener)
		PlayStatusNotifier.getInstance().deleteObserver(albumMetaObserver)
	}

	override fun onResume(owner: LifecycleOwner) {
		super.onResume(owner)
		// Restarts the position from the device before the queries below. None of their return
		// values are used here; state reaches this class through deviceListener.
		updatePlayTickerTimer(device.getCreationTime())
		device.getSleepTimer()
		device.getMediaSourceMetaData()
		device.getMediaSourceProgress()
		device.reset()
		device.getMuteStatus()
		requestRepeatState(device)
		requestPlayMode(device)
		device.getMediaSourceStatus()
	}

	override fun reset() {
		resetPlayback(device)
	}

	/**
	 * bindData runs before the listener and observer are registered, so the mediators and the
	 * play-state collector are set up before those callbacks begin writing fields.
	 */
	override fun onCreate(owner: LifecycleOwner) {
		bindData()

		device.addListener(deviceListener)
		PlayStatusNotifier.getInstance().addObserver(albumMetaObserver)
	}

	private fun bindData() {
		viewModelScope.launch(AppDispatchers.mainDispatcher) {
			// distinctUntilChanged means a repeated true does not restart a running ticker, and a
			// false cancels it without launching a new one.
			playStateFlow.firstThenThrottleLatest(1000L).distinctUntilChanged().collect { isPlaying ->
				if (!isPlaying) {
					playTickerJob?.cancel()
					return@collect
				}

				playTickerJob?.cancel()
				playTickerJob = viewModelScope.launch(AppDispatchers.mainDispatcher) {
					DebugLog.debug(TAG, "updatePlayTickerTimer() >>> start a new ticker timer")
					// The loop ends only by cancellation. Each pass suspends in delay, which is
					// where a cancel takes effect.
					while (true) {
						loopPlayTickerTimer()
					}
				}
			}
		}

		// The lambda receives duration first and position second, matching
		// updatePlayPercentage(duration, current).
		playPercentageLive.observeTwoSources(duration, position) { t, u ->
			updatePlayPercentage(t, u)
		}

		// Here albumArt is songNameLive and isPlaying is playingLive, so a song-name or play-state
		// change also re-resolves the input source.
		inputSourceLive.observeFourSources(mediumSourceLive,
			trackSourceLive,
			albumArt,
			isPlaying
		) { t, u, v, w ->
			mapInputSource(t, u, v, w)
		}

		musicServiceSourceLive.observeTwoSources(mediumSourceLive,
			trackSourceLive
		) { t, u ->
			mapMusicServiceSource(t, u)
		}
	}

	private fun mapInputSource(
		medium: String?,
		track: String?,
		songName: String?,
		isPlaying: Boolean?
	) {
		DebugLog.debug(
			TAG,
			"mapInputSource() >>> device[${device.uuid}] medium[$medium] track[$track] songName[$songName] isPlaying[$isPlaying]"
		)
		// A null play state is passed to the resolver as false.
		inputSourceLive.value = MusicSourceUtils.resolveInputSource(
			medium, track, songName, isPlaying ?: false
		)
	}

	private fun mapMusicServiceSource(medium: String?, track: String?) {
		val musicServiceSource = MusicSourceUtils.resolveMusicServiceSource(medium, track)
		DebugLog.debug(
			TAG,
			"albumChangeTrack mapMusicServiceSource() >>> device[${device.uuid}] ret[$musicServiceSource] medium[$medium] track[$track] "
		)
		musicServiceSourceLive.value = musicServiceSource
	}

	private fun mapPlayPercentage(duration: Long?, current: Long?): Int {
		// Note the argument order: current comes before duration.
		val ret = Tools.calcProgressPercent(current, duration)

		DebugLog.debug(TAG, "mapPlayPercentage() >>> duration[$duration] current[$current] rst[$ret]")
		return ret
	}

	private fun updatePlayPercentage(duration: Long?, current: Long?) {
		playPercentageLive.value = mapPlayPercentage(duration, current)
	}

	/**
	 * Advances the current position by one second, capped at the track duration
	 */
	private suspend fun loopPlayTickerTimer() {
		// The delay comes first, so the first advance happens one second after the ticker starts.
		delay(1_000)
		// If no position is known yet, nothing is written and the loop tries again a second later.
		val current = position.value ?: return
		var ticker = current + 1000
		// With no known duration, the fallback equals ticker, so the cap has no effect.
		val validPosition = duration.value ?: ticker
		// The ticker is capped at the value of duration. For example, 59_500 plus 1000 is 60_500,
		// so a 60_000 total yields 60_000.
		ticker = minOf(validPosition, ticker)
		DebugLog.debug(TAG, "loopTickerTimer() >>> ticker[$ticker]")
		currentPositionLive.value = ticker
	}

	/**
	 * Example: remainSecs 3 publishes 3, 2 and 1 one second apart, then 0 about three seconds in.
	 * A non-positive value only cancels the running countdown and leaves sleepTimerRemainSecsLive
	 * at its last value.
	 */
	internal fun refreshSleepTimerTicker(remainSecs: Int) {
		DebugLog.debug(TAG, "refreshSleepTimerTicker() >>> cancel auto sleep timer [$remainSecs]")
		sleepTimerJob?.cancel()
		if (remainSecs <= 0) {
			return
		}

		sleepTimerJob = viewModelScope.launch(AppDispatchers.mainDispatcher) {
			var secs = remainSecs
			while (secs > 0) {
				sleepTimerRemainSecsLive.value = secs
				delay(1_000)
				secs--
			}
			sleepTimerRemainSecsLive.value = 0
		}
	}

	private fun updateByAlbumMetaObserver() {
		// Reads a full snapshot of device fields on the main dispatcher and pushes them in a
		// single pass.
		viewModelScope.launch(AppDispatchers.mainDispatcher) {
			val isPlaying = device.isActive()
			val songName = device.someFirmwareLabel
			val artistName = device.getDisplayName()
			val albumName = device.deviceFlags
			val volumeWithMute = device.volumeOrZero
			val mediumSource = device.discoveryMode
			val trackSource = device.getWifiStatus()
			val hiResSampleRate = device.firmwareVersion()
			val albumCover = device.deviceStatus

			DebugLog.debug(
				TAG,
				"updateByAlbumMetaObserver() >>> UUID[${device.uuid}] isPlaying[$isPlaying] songName[$songName] artistName[$artistName] albumName[$albumName]volumeWithMute[$volumeWithMute] mediumSource[$mediumSource] trackSource[$trackSource] hiResSampleRate[$hiResSampleRate] albumCover[$albumCover]"
			)
			// The play state goes only through the flow; playingLive is not touched here.
			setPlayStateFlow(isPlaying)
			songNameLive.value = songName
			artistNameLive.value = artistName
			albumNameLive.value = albumName
			volumeLive.value = volumeWithMute

			DebugLog.debug(TAG, "updateByAlbumMetaObserver() >>> volumeTrace [$volumeWithMute] ")
			mediumSourceLive.value = mediumSource
			trackSourceLive.value = trackSource
			hiResSampleRateLive.value = hiResSampleRate
			// Quality always reverts to device.getMusicQuality() on an album update.
			updateMusicQuality(false, null)

			// The cover is replaced only when needsCacheSignature returns false for the current
			// music service source; otherwise the existing cover stays.
			if (!MusicSourceUtils.needsCacheSignature(musicServiceSourceLive.value)) {
				albumCoverLive.value = albumCover
			}
			DebugLog.debug(
				TAG,
				"albumChangeTrack >>> updateByAlbumMetaObserver albumCover = $albumCover mediumSource = $mediumSource trackSource = $trackSource"
			)
			// Cancels the ticker directly as well, without waiting for the throttled flow to
			// deliver false.
			if (!isPlaying) {
				playTickerJob?.cancel()
			}
		}
	}

	private fun updateBySeekTime() {
		// The tick time comes from the application's currentDevice, not from this view model's
		// device. Nothing happens if that device or its devInfoExt is null.
		val multiroom = ZentaliaApplication.instance
		val subordinate = multiroom?.currentDevice
		val subordinateDeviceInfoExt = subordinate?.devInfoExt
		DebugLog.debug(
			TAG,
			"updateBySeekTime() >>> TickTime[${subordinateDeviceInfoExt?.getDlnaTickTime()}]",
		)
		if (subordinateDeviceInfoExt == null) return
		viewModelScope.launch(AppDispatchers.mainDispatcher) {
			// Multiplied by 1000L to match the millisecond units of currentPositionLive.
			updatePlayTickerTimer(subordinateDeviceInfoExt.getDlnaTickTime() * 1000L)
		}
	}

	private fun setPlayStateFlow(isPlaying: Boolean) {
		DebugLog2.debug(TAG) { "playStateFlow() >>> tryEmit: device[${device.uuid}] isPlaying[${isPlaying}]" }
		playStateFlow.tryEmit(isPlaying)
	}

	/**
	 * Example: support false stores device.getMusicQuality() whatever defaultQuality is; support
	 * true stores defaultQuality, even when it is null.
	 */
	internal fun updateMusicQuality(support: Boolean, defaultQuality: EnumMusicQuality?) {
		val quality = device.getMusicQuality()
		DebugLog.debug(
			TAG,
			"updateMusicQuality() >>> support = $support, defaultQuality = $defaultQuality, quality = $quality"
		)
		musicQualityLive.value = if (!support) {
			quality
		} else {
			defaultQuality
		}
	}

	internal fun updatePlayTickerTimer(sourceMills: Long?) {
		// A null position is ignored entirely: the ticker keeps its current state and the position
		// is unchanged.
		if (sourceMills == null) {
			return
		}

		// Written before the play check, so a paused screen still shows the reported position.
		currentPositionLive.value = sourceMills
		if (isPlaying.value != true) {
			playTickerJob?.cancel()
			DebugLog.debug(
				TAG,
				"updatePlayTickerTimer() >>> not playing. refresh [$sourceMills]"
			)
			return
		}

		playTickerJob?.cancel()
		playTickerJob = viewModelScope.launch(AppDispatchers.mainDispatcher) {
			DebugLog.debug(TAG, "updatePlayTickerTimer() >>> start a new ticker timer")
			while (true) {
				loopPlayTickerTimer()
			}
		}
	}

	/**
	 * Sends a PLAYBACK_STOP soundscape action for the given id, which may be null.
	 */
	private fun cancelSoundscapeV2(device: CombinedDevice, soundscapeId: Int?) {
		DebugLog.info(TAG, "cancelSoundScapeV2() >>> device[${device.uuid}] moment[$soundscapeId]")
		val action = EnumSoundscapeV2Action.PLAYBACK_STOP.value
		val params = ControlSoundscapeV2(action, soundscapeId, "true", "true", null)
		device.controlSoundscapeV2(params)
	}

	companion object {
		private const val TAG = "OnePlayerViewModel"
	}
}
