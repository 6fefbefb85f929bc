/*
 * Builds the full-screen player screen from a device's player view model. onCreate creates that
 * view model, plus a moment view model for CombinedDevice targets, and ties both to the host
 * activity's lifecycle. onCreateView then inflates FullPlayerBinding and calls dataBinding, which
 * feeds view-model LiveData into the fragment's own LiveData fields; the layout reads those fields
 * through the public getters. Input goes the other way: the seek and volume bars, the mute icon
 * and the click handlers call the view model or the device, and volume writes pass through a
 * debounced flow. Album covers load per track into a five-entry cache.
 */
package com.quavorio.music.player

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.collection.LruCache
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.map
import com.quavorio.LoadingDialog2
import com.quavorio.ToastUtils2
import com.quavorio.observeFourSources
import com.quavorio.observeSource
import com.quavorio.observeThreeSources
import com.quavorio.observeTwoSources
import com.quavorio.connect.getSmartBtnMixWithMusic
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.log.LazyLog
import com.quavorio.moment.MomentViewModel
import com.quavorio.moment.MomentViewModelFactory
import com.quavorio.music.AutoPlayerOffDialog
import com.quavorio.music.BitmapLoadCallback
import com.quavorio.music.EnumInputSource
import com.quavorio.music.EnumInputSource.Companion.getIconRes
import com.quavorio.music.MusicSourceUtils
import com.quavorio.music.more.MoreDialog
import com.quavorio.music.more.MoreHelper
import com.quavorio.music.more.QueueDialog
import com.quavorio.music.more.TrackActionListener
import com.quavorio.music.service.EnumMusicServiceSource
import com.quavorio.BottomPopUpDialog
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioMuteStatus
import app.databinding.FullPlayerBinding
import app.thread.AppDispatchers
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.locale2.BrowserLauncher
import res.Drawables
import res.Strings
import serviceres.ServiceDrawables

/**
 * Expects FullPlayerActivity as host: getDevice reads its targetDevice, and with any other host
 * onCreate creates no view model and dataBinding wires nothing.
 */
class FullPlayerFragment : AbsFullFragment() {

    companion object {
        private const val TAG = "FullPlayerFragment"
    }

    /**
     * autoPlayerOffDialog, deviceSettingsDialog, moreDialog and queueDialog each hold the instance
     * last shown by their show method, which dismisses the previous one first so at most one of
     * each kind is open; onDestroy dismisses all of them and loadingDialog.
     */
    private var autoPlayerOffDialog: AutoPlayerOffDialog? = null
    private var deviceSettingsDialog: BottomPopUpDialog? = null
    /**
     * Wall-clock ms of the last accepted play/pause click; starting at 0 lets the first click pass
     * the 1000 ms gate in onPlayPauseClick.
     */
    private var lastPlayPauseClickTime = 0L
    /**
     * Set in onCreate only when the host activity supplies a device that can create one; otherwise
     * it stays null and most uses go through ?. so the controls do nothing.
     */
    internal var playerViewModel: BasePlayerViewModel<*>? = null
    private var momentViewModel: MomentViewModel? = null

    /**
     * True while the user drags the playback seek bar; the position observer skips elapsedText
     * updates meanwhile so the dragged time shown by the seek listener is not overwritten.
     */
    @Volatile
    private var isSeeking = false
    private var moreDialog: MoreDialog? = null
    private var loadingDialog: LoadingDialog2? = null
    private var queueDialog: QueueDialog? = null
    /**
     * Stamp of the last volume bar touch in ms; together with isVolumeTracking it holds
     * device-reported volume off the bar during a drag and until Tools.isExpired reports the stamp
     * expired against 3000L.
     */
    private var volumeTraceTime: Long = 0
    private var isVolumeTracking = false

    /**
     * The layout binds to these fields through the getters; MediatorLiveData ones are fed from
     * view-model sources in dataBinding, MutableLiveData ones by plain observers or click code.
     */
    private val playing: MutableLiveData<Boolean> = MutableLiveData()
    private val hasQueueItems: MutableLiveData<Boolean> = MutableLiveData()
    private val timeText: MutableLiveData<String> = MutableLiveData()
    private val serviceNameRes: MutableLiveData<Int> = MutableLiveData()
    private val inputSourceRes: MediatorLiveData<Int> = MediatorLiveData()
    internal val moodSoundIcon: MutableLiveData<Bitmap> = MutableLiveData()
    private val qualityIconRes: MediatorLiveData<Int> = MediatorLiveData()
    private val title: MediatorLiveData<String> = MediatorLiveData()
    private val subtitle: MediatorLiveData<String> = MediatorLiveData()
    private val progressValue: MediatorLiveData<Int> = MediatorLiveData()
    private val elapsedText: MutableLiveData<String> = MutableLiveData()
    private val remainingText: MediatorLiveData<String> = MediatorLiveData()
    private val modeIconRes: MediatorLiveData<Int> = MediatorLiveData()
    private val artistName: MutableLiveData<String> = MutableLiveData()
    internal val albumUrl: MutableLiveData<String> = MutableLiveData()
    /**
     * Written only by loadAlbumCover and its callbacks: null while a new cover loads or after a
     * failure, then the loaded bitmap; showAlbumCover reads it.
     */
    internal val coverBitmap: MediatorLiveData<Bitmap> = MediatorLiveData()
    private val showAlbumCover: MediatorLiveData<Boolean> = MediatorLiveData()
    /**
     * Must stay below showAlbumCover: property initializers run top to bottom and
     * getShowAlbumCover() returns that field, which would still be null above this line. map emits
     * the inverse once showAlbumCover has a value.
     */
    private val coverHidden: LiveData<Boolean> = getShowAlbumCover().map { !it }
    private val shuffleEnabled: MediatorLiveData<Boolean> = MediatorLiveData()
    private val repeatEnabled: MediatorLiveData<Boolean> = MediatorLiveData()
    private val nextEnabled: MediatorLiveData<Boolean> = MediatorLiveData()
    private val sourceSupported: MediatorLiveData<Boolean> = MediatorLiveData()
    /**
     * Runs at construction, before the fragment is attached, so getPlayerActivity() is null,
     * getDevice() returns null and the start value is false; the four-source observer in
     * dataBinding sets the real value later.
     */
    private val momentEnabled: MediatorLiveData<Boolean> = MediatorLiveData(
        (getDevice() as? CombinedDevice)?.let { it.isMomentSupported() } ?: false
    )
    private val momentMixActive: MediatorLiveData<Boolean> = MediatorLiveData()
    private val momentBannerBgRes: MutableLiveData<Int> = MutableLiveData()
    private val momentBannerImgRes: MutableLiveData<Int> = MutableLiveData()
    private val momentBannerTxtRes: MutableLiveData<Int> = MutableLiveData()
    private val seekAvailable: MediatorLiveData<Boolean> = MediatorLiveData()
    private val seekEnabled: MediatorLiveData<Boolean> = MediatorLiveData()
    private val buffering: MutableLiveData<Boolean> = MutableLiveData()
    private val songListNetwork: MediatorLiveData<Boolean> = MediatorLiveData()
    private val playlistNetwork: MediatorLiveData<Boolean> = MediatorLiveData()
    /**
     * No replay and one buffer slot with DROP_OLDEST, so tryEmit never suspends or fails and only
     * the newest pending volume survives until the debounced collector in dataBinding takes it.
     */
    private val volumeFlow: MutableSharedFlow<Int> = MutableSharedFlow(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * androidx LruCache counts entries by default, so this keeps up to five bitmaps keyed by
     * appendSubKey's key; the least recently used is dropped on the sixth put, and onDestroy
     * empties it.
     */
    internal val albumCache = LruCache<String, Bitmap>(5)

    /**
     * Routes MoreDialog's track actions to the fragment's handlers, forwarding the track and the
     * flags unchanged; the pairing of callback to handler is set only here.
     */
    private val moreListener = object : TrackActionListener {
        override fun onPlay(track: String, isAlexaOrPandora: Boolean) {
            handlePlayTrackRadio(track, isAlexaOrPandora)
        }

        override fun onPlayNext(track: String, isAlexaOrPandora: Boolean) {
            handleViewArtist(track, isAlexaOrPandora)
        }

        override fun onAddToQueue(track: String, isAlexaOrPandora: Boolean) {
            handleAddToPlaylist(track, isAlexaOrPandora)
        }

        override fun onAddToMyMusic(
            track: String,
            isAlexaOrPandora: Boolean,
            isAddMyMusic: Boolean
        ) {
            handleAddMyMusic(track, isAlexaOrPandora, isAddMyMusic)
        }

        override fun onFavouriteChanged(
            track: String,
            isAlexaOrPandora: Boolean,
            isFavourite: Boolean
        ) {
            handleMoreFavourite(track, isAlexaOrPandora, isFavourite)
        }

        override fun onRemoveFromQueue(track: String, isAlexaOrPandora: Boolean) {
            handleViewAlbum(track, isAlexaOrPandora)
        }
    }

    /**
     * The priority order is a fixed CalvoLin title, then the PortableV5 title, then the default
     * title, and finally the placeholder string.
     */
    private fun resolveDisplayTitle(songName: String?, inputSource: EnumInputSource?): String {
        (getDevice() as? CalvoLinDevice)?.toCalvoLinPlayInfo()?.let { return it }
        // A PortableV5 device may still give null here, as does any other device type; both fall
        // through to songTitle and finally to the placeholder string, which is reached only when
        // songTitle also returns null.
        val v5Title = (getDevice() as? PortableV5Device)?.toPortablePlayInfo(songName, inputSource)
        return v5Title
            ?: MusicSourceUtils.songTitle(songName, inputSource)
            ?: getString(Strings.player_no_title)
    }

    /**
     * Recomputes the shuffle, repeat and next states from the view model's current values through
     * updateInputStatesFor's defaults; used on resume, after binding and after an accepted
     * play/pause click, when no source change would trigger it.
     */
    private fun forceRefresh() {
        updateInputStatesFor()
    }

    /**
     * Reuses a dialog that is already showing instead of stacking a second one, and shows nothing
     * without a context. Both track-action handlers share this field, so whichever finishes first
     * dismisses the dialog for both.
     */
    private fun showLoadingDialogIfNeeded() {
        if (loadingDialog?.isShowing == true) {
            return
        }
        val context = context ?: return
        val dialog = LoadingDialog2(context, false)
        dialog.show()
        loadingDialog = dialog
    }

    /**
     * Icon resource for the service badge. A null source or any unlisted value falls to the DLNA
     * icon, while the two Amazon sources listed together give 0, which is not a valid resource id.
     */
    private fun EnumMusicServiceSource?.toServiceNameRes(): Int? = when (this) {
        EnumMusicServiceSource.GOOGLE_CAST -> Drawables.ic_service_google_cast
        EnumMusicServiceSource.THIRD_DLNA -> Drawables.ic_service_dlna
        EnumMusicServiceSource.SPOTIFY -> Drawables.ic_service_spotify
        EnumMusicServiceSource.VELTABEX -> ServiceDrawables.ic_veltabex
        EnumMusicServiceSource.VELTABEX_CONNECT -> ServiceDrawables.ic_veltabex
        EnumMusicServiceSource.TIDAL -> Drawables.ic_service_tidal
        EnumMusicServiceSource.TIDAL_CONNECT -> Drawables.ic_service_tidal
        EnumMusicServiceSource.IHEART -> ServiceDrawables.ic_iheart
        EnumMusicServiceSource.AMAZON_MUSIC,
        EnumMusicServiceSource.AMAZON_CAST -> 0
        EnumMusicServiceSource.AMAZON_PRIME -> Drawables.ic_service_amazon_prime
        EnumMusicServiceSource.TUNEIN_NEW -> Drawables.ic_service_tunein
        EnumMusicServiceSource.SOUNDMACHINE -> ServiceDrawables.ic_soundmachine
        EnumMusicServiceSource.CALM_RADIO -> ServiceDrawables.ic_calm_radio
        EnumMusicServiceSource.TORRARIA -> ServiceDrawables.ic_torraria
        EnumMusicServiceSource.QPLAY -> Drawables.ic_service_qplay
        EnumMusicServiceSource.ROON_READY -> Drawables.ic_service_roon_ready
        EnumMusicServiceSource.AIR_PLAY -> Drawables.ic_service_airplay
        EnumMusicServiceSource.HI_PLAY -> Drawables.ic_service_hi_play
        else -> Drawables.ic_service_dlna
    }

    /**
     * Maps a seek bar progress (0..100) to a time text based on the current duration.
     */
    private fun formatSeekTime(progress: Int): String {
        // Without a known duration the text is 0:00 whatever the progress.
        val duration = playerViewModel?.duration?.value ?: return "0:00"
        // Multiplying before dividing keeps integer precision: duration 245 at progress 50 gives
        // 12250 / 100 = 122, formatted in the duration's own unit.
        return MusicSourceUtils.formatDuration(duration * progress / 100)
    }

    /**
     * Null while detached or when hosted by another activity; getDevice and several dialogs depend
     * on it.
     */
    private fun getPlayerActivity(): FullPlayerActivity? = activity as? FullPlayerActivity

    /**
     * Both defaults read the view model at call time, so forceRefresh gets current values while
     * the source observers pass the values they just received.
     */
    private fun updateInputStatesFor(
        source: EnumInputSource? = playerViewModel?.inputSource?.value,
        service: EnumMusicServiceSource? = playerViewModel?.serviceSource?.value
    ) {
        // When canSkip() is true, all three controls are disabled and the status capabilities are
        // not consulted.
        if (playerViewModel?.canSkip() == true) {
            shuffleEnabled.value = false
            repeatEnabled.value = false
            nextEnabled.value = false
            return
        }
        // A status value's own flags win for repeat and next; only without one does the
        // input/service default decide, e.g. status null and isInputAllowed true make both true.
        // Shuffle never reads the status.
        val caps = playerViewModel?.status?.value
        val defaultEnable = MusicSourceUtils.isInputAllowed(source, service)
        shuffleEnabled.value = MusicSourceUtils.isNotAuxOrMood(source, service)
        repeatEnabled.value = caps?.repeatSupported() ?: defaultEnable
        nextEnabled.value = caps?.nextTrack ?: defaultEnable
    }

    /**
     * Runs on each onCreateView. The plain observe calls are tied to viewLifecycleOwner, the
     * volume collector to the fragment lifecycle. Without a view model it logs and returns,
     * leaving every derived LiveData unset.
     */
    @OptIn(FlowPreview::class)
    private fun dataBinding(dataBinding: FullPlayerBinding) {
        val pvm = playerViewModel
        if (pvm == null) {
            DebugLog.warn(TAG, "dataBinding() >>> missing playerViewModel instance")
            return
        }
        // On each input change it resets the source icon, loads or clears the mood icon, and for
        // HI_PLAY, Q_SYMPHONY, TV and HDMI requests fresh play info.
        pvm.inputSource.observe(viewLifecycleOwner) { source ->
            DebugLog.debug(TAG, "inputSource changed: source[$source]")
            inputSourceRes.value = source.getIconRes()
            if (source == EnumInputSource.MOOD) {
                loadMoodSoundIcon()
            } else {
                moodSoundIcon.value = null
            }
            when (source) {
                EnumInputSource.HI_PLAY,
                EnumInputSource.Q_SYMPHONY,
                EnumInputSource.TV,
                EnumInputSource.HDMI -> pvm.requestPlayInfo()
                else -> Unit
            }
        }

        // The status capability decides when there is a status value; otherwise a fixed list of
        // inputs counts as supporting playback modes, e.g. BT gives true and HDMI false.
        // modeIconRes reads this result.
        sourceSupported.observeTwoSources(pvm.inputSource, pvm.status) { source, caps ->
            sourceSupported.value = caps?.modeSupported() ?: when (source) {
                EnumInputSource.SPOTIFY,
                EnumInputSource.WIFI,
                EnumInputSource.BT,
                EnumInputSource.UNICAST_SINK,
                EnumInputSource.MOOD,
                EnumInputSource.UAC,
                EnumInputSource.USB,
                EnumInputSource.BRAVONIX_SINK,
                EnumInputSource.MULTIROOM -> true
                else -> false
            }
        }

        // Only OnePlayerViewModel has mediumSource; true needs isCachedSourceA for the service and
        // a medium equal to SONGLIST-NETWORK ignoring case, so a null medium gives false. Other
        // view models get a fixed false.
        if (pvm is OnePlayerViewModel) {
            songListNetwork.observeTwoSources(pvm.serviceSource, pvm.mediumSource) { source, playlistUUID ->
                songListNetwork.value = MusicSourceUtils.isCachedSourceA(source) &&
                        "SONGLIST-NETWORK".equals(playlistUUID, ignoreCase = true)
            }
        } else {
            songListNetwork.value = false
        }

        pvm.serviceSource.observe(viewLifecycleOwner) { source ->
            serviceNameRes.value = source.toServiceNameRes()
        }
        // progressPercent turns the raw progress into the bar's percentage, taking the input
        // source into account.
        progressValue.observeTwoSources(pvm.inputSource, pvm.progress) { source, progress ->
            progressValue.value = MusicSourceUtils.progressPercent(source, progress)
        }
        // Skipped while isSeeking so the seek preview stays visible; the first position after
        // release refreshes the text.
        pvm.position.observe(viewLifecycleOwner) { playTime ->
            if (isSeeking) {
                return@observe
            }
            elapsedText.value = MusicSourceUtils.formatDuration(playTime)
        }
        // Either value missing yields -0:00; otherwise, e.g. position 30 and duration 200, the
        // text is a minus sign followed by formatDuration(170).
        remainingText.observeTwoSources(pvm.position, pvm.duration) { playTime, duration ->
            val durationText = if (playTime != null && duration != null) {
                MusicSourceUtils.formatDuration(duration - playTime)
            } else {
                "0:00"
            }
            remainingText.value = String.format("-%s", durationText)
        }
        // With modes supported: MOOD input plus pvm.isRepeat true gives the mood icon, any other
        // input with isRepeat true the shuffle icon, false or null the normal icon. Unsupported or
        // unknown support shows the shuffle icon.
        modeIconRes.observeThreeSources(pvm.isRepeat, pvm.inputSource, getSourceSupported()) { mode, source, supported ->
            modeIconRes.value = if (supported == true) {
                if (source == EnumInputSource.MOOD && mode == true) {
                    Drawables.ic_player_mode_mood
                } else if (mode == true) {
                    Drawables.ic_player_mode_shuffle
                } else {
                    Drawables.ic_player_mode_normal
                }
            } else {
                Drawables.ic_player_mode_shuffle
            }
        }

        // Initialize volume bar
        val volume = getDevice()?.getVolume() ?: 0
        // The bar starts from the device's reported volume, or 0 without a device; later device
        // values arrive through the bufferProgress observer.
        dataBinding.volumeBar.progress = volume

        // Set volume icon
        dataBinding.volumeIcon.setImageResource(volume.getLevelIconRes())
        // Mute toggle: PortableV5 devices get a mute write, every other device has its volume
        // swapped between 0 and a remembered value.
        dataBinding.volumeIcon.setOnClickListener {
            val device = getDevice() ?: return@setOnClickListener
            // Sends the inverted mute flag as a device feature write, passing isBtBusy() as the
            // second argument, and leaves bar and icon to later device updates.
            if (device is PortableV5Device) {
                device.asyncSetDevInfoFeat(arrayOf<IV5Write>(V5AudioMuteStatus(!device.isMuted())), device.isBtBusy())
                return@setOnClickListener
            }
            // Toggle mute: remember the current volume and drop to 0, or restore the remembered one
            var newVolume = 0
            // Example: at volume 40 it remembers 40 and sends 0; a later click with the device at
            // 0 sends the remembered 40. Only the flow emission below changes the device.
            if (device.getVolume() > 0) {
                LazyLog.debug(TAG) {
                    "cacheDeviceVolume() >>> device.uuid: " + device.btDevice?.uuid + ", volume: " + device.getVolume()
                }
                device.setMuteVolume(device.getVolume())
            } else {
                newVolume = device.getMuteVolume()
                val restoredVolume = newVolume
                LazyLog.debug(TAG) {
                    "getDeviceVolume() >>> device.uuid: " + device.btDevice?.uuid + ", volume: " + restoredVolume
                }
            }
            dataBinding.volumeBar.progress = newVolume

            // Update volume icon
            dataBinding.volumeIcon.setImageResource(newVolume.getLevelIconRes())
            // The bar value is converted back with progressToVolume and goes through the same 200
            // ms debounce as a drag.
            volumeFlow.tryEmit(Tools.progressToVolume(dataBinding.volumeBar.progress))
        }
        dataBinding.volumeBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                DebugLog.debug(TAG, "onProgressChanged() >>> volumeTrace progress[$progress] fromUser[$fromUser]")
                // Programmatic updates, from the bufferProgress observer or the mute toggle,
                // arrive with fromUser false and are not sent back to the device.
                if (!fromUser) {
                    return
                }
                isVolumeTracking = true
                // Update state icon
                dataBinding.volumeIcon.setImageResource(progress.getLevelIconRes())
                volumeFlow.tryEmit(Tools.progressToVolume(progress))
                volumeTraceTime = System.currentTimeMillis()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                isVolumeTracking = true
                volumeTraceTime = System.currentTimeMillis()
            }

            // Clearing tracking alone does not release the bar: the new stamp still holds device
            // values off until Tools.isExpired reports it expired.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                isVolumeTracking = false
                volumeTraceTime = System.currentTimeMillis()
            }
        })

        // Applies a device-reported value to bar and icon only when the user is not dragging and
        // the last touch stamp is expired; a null value throws at the !!.
        pvm.bufferProgress.observe(viewLifecycleOwner) { volume ->
            if (!isVolumeTracking && Tools.isExpired(volumeTraceTime, 3000L)) {
                DebugLog.debug(
                    TAG,
                    "playerViewModel.volume.observe() >>> volumeTrace volume[$volume] "
                )
                // Update seek bar progress
                dataBinding.volumeBar.progress = volume!!
                // Update volume icon
                dataBinding.volumeIcon.setImageResource(volume.getLevelIconRes())
            }
        }
        // imageUrl is copied into artistName here and also serves as the cover sub key and the
        // subtitle key below.
        pvm.imageUrl.observe(viewLifecycleOwner) {
            artistName.value = it
        }
        // The albumUrl set here drives the cover loader below. For MOOD input the mood icon
        // reloads too, because loadMoodSoundIcon reads pvm.artist, which already holds the new
        // value when this observer runs.
        pvm.artist.observe(viewLifecycleOwner) {
            albumUrl.value = it
            if (pvm.inputSource.value == EnumInputSource.MOOD) {
                loadMoodSoundIcon()
            }
        }
        // The cover shows only for WIFI or SPOTIFY input with a loaded bitmap, so it hides while
        // loadAlbumCover clears coverBitmap for a new track.
        showAlbumCover.observeTwoSources(pvm.inputSource, getCoverBitmap()) { source, bitmap ->
            LazyLog.debug(TAG) {
                "CoverImage>>>:inputSource[$source]," +
                        "bitmap not empty[${bitmap != null}]"
            }
            showAlbumCover.value = isCoverShown(source, bitmap)
        }
        // A change in any of the three reloads the cover. The lambda sets no value itself;
        // loadAlbumCover writes coverBitmap synchronously on a cache hit and from callbacks
        // otherwise.
        coverBitmap.observeThreeSources(albumUrl, pvm.serviceSource, pvm.imageUrl) { url, service, subKey ->
            loadAlbumCover(url, service, subKey)
        }
        // pvm.albumArt supplies the song name passed to resolveDisplayTitle.
        title.observeTwoSources(pvm.albumArt, pvm.inputSource) { songName, source ->
            val displayTitle = resolveDisplayTitle(songName, source)
            DebugLog.debug(
                TAG,
                "mapPlayerTitle() >>> songName[$songName] inputSource[$source] displayTitle[$displayTitle]"
            )
            title.value = displayTitle
        }
        // sourceTitle builds the subtitle from imageUrl, the album name and the input source.
        subtitle.observeThreeSources(pvm.imageUrl, pvm.album, pvm.inputSource) { subKey, albumName, source ->
            subtitle.value = MusicSourceUtils.sourceTitle(subKey, albumName, source)
        }
        pvm.isPlaying.observe(viewLifecycleOwner) {
            playing.value = it
        }
        // pvm.volume feeds both timeText, formatted as seconds, and hasQueueItems, which is true
        // only for a non-null value above 0.
        pvm.volume.observe(viewLifecycleOwner) {
            timeText.value = MusicSourceUtils.formatDurationSeconds(it)
        }
        pvm.volume.observe(viewLifecycleOwner) { size ->
            hasQueueItems.value = size != null && size > 0
        }

        // Only CombinedDevice targets get a moment view model; otherwise momentEnabled keeps its
        // constructor value and the banner fields stay unset.
        val momentViewModel = momentViewModel
        if (momentViewModel != null) {
            // inputSource is read as a current value, not observed, so an input change alone does
            // not recompute this. mixSupported is false for other device types, and a null mode
            // counts as false.
            momentEnabled.observeFourSources(
                momentViewModel.momentVersionLiveData,
                momentViewModel.soundscapeStateLiveData,
                momentViewModel.activeSoundscapeLiveData,
                pvm.isRepeat
            ) { version, status, moment, mode ->
                val mixSupported = if (getDevice() is CombinedDevice) {
                    (getDevice() as CombinedDevice).getSmartBtnMixWithMusic()
                } else {
                    false
                }
                momentEnabled.value = MusicSourceUtils.isMomentActive(
                    version,
                    status,
                    moment?.id,
                    mode ?: false,
                    pvm.inputSource.value,
                    mixSupported
                )
            }
            // A null soundscape clears all three banner resources together.
            momentViewModel.activeSoundscapeLiveData.observe(viewLifecycleOwner) { moment ->
                momentBannerBgRes.value = moment?.playerBannerBgDrawableRes
                momentBannerImgRes.value = moment?.playerBannerBlcImgRes
                momentBannerTxtRes.value = moment?.playerBannerTxtRes
            }
        }
        // True only when momentEnabled is not true and the input is WIFI or SPOTIFY: enabled null
        // or false with WIFI gives true, enabled true with WIFI gives false, any other input
        // false.
        momentMixActive.observeTwoSources(momentEnabled, pvm.inputSource) { enabled, source ->
            momentMixActive.value = isMomentMixWithMusic(enabled, source)
        }
        // Without a device the seek range is unavailable; otherwise isDurationPlayable decides
        // from device, input, service and duration.
        seekAvailable.observeThreeSources(pvm.inputSource, pvm.serviceSource, pvm.duration) { source, service, duration ->
            seekAvailable.value = getDevice()?.let { MusicSourceUtils.isDurationPlayable(it, source, service, duration) } ?: false
        }
        // status is observed only to trigger recomputation; mapEnableSeek reads the status value
        // itself.
        seekEnabled.observeThreeSources(pvm.inputSource, pvm.serviceSource, pvm.status) { source, service, _ ->
            seekEnabled.value = mapEnableSeek(source, service)
        }

        dataBinding.playerSeek.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // This holds the last position the user chose on the bar. onStopTrackingTouch passes
            // the bar's current position to seekToPercent and uses this only when the bar is null.
            private var progress = 0
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (!fromUser) {
                    return
                }
                this.progress = progress
                // Writing progressValue directly previews the drag; the next progress emission
                // from the view model overwrites it through the mediator.
                this@FullPlayerFragment.progressValue.value = progress
                this@FullPlayerFragment.elapsedText.value = formatSeekTime(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                this@FullPlayerFragment.isSeeking = true
            }

            // isSeeking is cleared before seekToPercent, so the playTime updates that follow the seek are
            // shown again.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                this@FullPlayerFragment.isSeeking = false
                pvm.seekToPercent(seekBar?.progress ?: this.progress)
            }

        })
        this.bindQualityIcon(pvm)

        pvm.isBuffering().observe(viewLifecycleOwner) {
            buffering.value = it
        }
        // Each of the three observers calls updateInputStatesFor, which writes all three fields,
        // so one source change recomputes the same result three times.
        shuffleEnabled.observeThreeSources(pvm.inputSource, pvm.serviceSource, pvm.status) { source, service, _ ->
            updateInputStatesFor(source, service)
        }
        repeatEnabled.observeThreeSources(pvm.inputSource, pvm.serviceSource, pvm.status) { source, service, _ ->
            updateInputStatesFor(source, service)
        }
        nextEnabled.observeThreeSources(pvm.inputSource, pvm.serviceSource, pvm.status) { source, service, _ ->
            updateInputStatesFor(source, service)
        }
        // Same test as songListNetwork but with isCachedSourceB for the service.
        if (pvm is OnePlayerViewModel) {
            playlistNetwork.observeTwoSources(pvm.serviceSource, pvm.mediumSource) { source, playlistUUID ->
                playlistNetwork.value = MusicSourceUtils.isCachedSourceB(source) &&
                        "SONGLIST-NETWORK".equals(playlistUUID, ignoreCase = true)
            }
        } else {
            playlistNetwork.value = false
        }
        // Volume changes from the UI are throttled before being sent to the device
        lifecycleScope.launch(AppDispatchers.main()) {
            // flowWithLifecycle collects only while the fragment is at least STARTED, and debounce
            // sends a value only after 200 ms without a newer one: a drag emitting 10, 12 and 15
            // within 100 ms sets the device once, to 15.
            volumeFlow.flowWithLifecycle(lifecycle)
                .debounce(200L)
                .collect { volume -> pvm.setVolume3(volume) }
        }
    }

    /**
     * True for isAddedMyMusic selects the removal messages, false the add messages; the result
     * call runs on the IO dispatcher while the dialog and toasts stay on main.
     */
    private fun handleAddMyMusic(trackSource: String, isAlexaOrPandora: Boolean, isAddedMyMusic: Boolean) {
        DebugLog.debug(
            TAG,
            "handleAddMyMusic() >>> track[$trackSource] isAlexaOrPandora[$isAlexaOrPandora] isAddedMyMusic[$isAddedMyMusic]"
        )
        // Launched in lifecycleScope, so destroying the fragment cancels it and no toast appears
        // afterwards.
        lifecycleScope.launch(AppDispatchers.main()) {
            showLoadingDialogIfNeeded()
            val rst = withContext(AppDispatchers.io()) {
                handleAddMyMusicResult(isAddedMyMusic, trackSource, isAlexaOrPandora)
            }
            DebugLog.debug(
                TAG,
                "handleAddMyMusic() >>> track[$trackSource] isAlexaOrPandora[$isAlexaOrPandora] " +
                        "isAddedMyMusic[$isAddedMyMusic] myMusic.rst[$rst]"
            )
            loadingDialog?.dismiss()
            if (rst) {
                ToastUtils2.showSuccess(textRes = if (isAddedMyMusic) Strings.removed_successfully else Strings.added_to_my_music)
            } else {
                ToastUtils2.showError(textRes = if (isAddedMyMusic) Strings.remove_from_my_music_failed else Strings.add_to_my_music_failed)
            }
        }
    }

    /**
     * Does nothing once detached from an activity.
     */
    private fun handleAddToPlaylist(trackSource: String, isAlexaOrPandora: Boolean) {
        DebugLog.debug(
            TAG,
            "handleAddToPlaylist() >>> track[$trackSource] isAlexaOrPandora[$isAlexaOrPandora]"
        )
        val activity = activity ?: return
        MoreHelper.addToPlaylist(TAG, activity, trackSource, isAlexaOrPandora)
    }

    /**
     * Same flow as handleAddMyMusic: isFavourite true selects the removal messages, false the add
     * messages.
     */
    private fun handleMoreFavourite(trackSource: String, isAlexaOrPandora: Boolean, isFavourite: Boolean) {
        DebugLog.debug(
            TAG,
            "handleMoreFavourite() >>> track[$trackSource] isAlexaOrPandora[$isAlexaOrPandora] isFavourite[$isFavourite]"
        )
        lifecycleScope.launch(AppDispatchers.main()) {
            showLoadingDialogIfNeeded()
            val rst = withContext(AppDispatchers.io()) {
                handleMoreFavouriteResult(isFavourite, trackSource, isAlexaOrPandora)
            }
            DebugLog.debug(
                TAG,
                "handleMoreFavourite() >>> track[$trackSource] isAlexaOrPandora[$isAlexaOrPandora] " +
                        "isFavourite[$isFavourite] favourite.rst[$rst]"
            )
            loadingDialog?.dismiss()
            if (rst) {
                ToastUtils2.showSuccess(textRes = if (isFavourite) Strings.removed_successfully else Strings.added_to_favourites)
            } else {
                ToastUtils2.showError(textRes = if (isFavourite) Strings.remove_failed else Strings.add_to_favourites_failed)
            }
        }
    }

    private fun handlePlayTrackRadio(trackSource: String, isAlexaOrPandora: Boolean) {
        DebugLog.debug(
            TAG,
            "handlePlayTrackRadio() >>> track[$trackSource] isAlexaOrPandora[$isAlexaOrPandora]"
        )
        // Runs playTrackRadio on the IO dispatcher with no loading dialog or result toast.
        lifecycleScope.launch(AppDispatchers.io()) {
            playTrackRadio(trackSource, isAlexaOrPandora)
        }
    }

    /**
     * Does nothing once detached from an activity.
     */
    private fun handleViewAlbum(trackSource: String, isAlexaOrPandora: Boolean) {
        DebugLog.debug(
            TAG,
            "handleViewArtist() >>> track[$trackSource] isAlexaOrPandora[$isAlexaOrPandora]"
        )
        val activity = activity ?: return
        MoreHelper.viewAlbum(TAG, activity, trackSource, isAlexaOrPandora)
    }

    /**
     * Does nothing once detached from an activity.
     */
    private fun handleViewArtist(trackSource: String, isAlexaOrPandora: Boolean) {
        DebugLog.debug(
            TAG,
            "handleViewArtist() >>> track[$trackSource] isAlexaOrPandora[$isAlexaOrPandora]"
        )
        val activity = activity ?: return
        MoreHelper.viewArtist(TAG, activity, trackSource, isAlexaOrPandora)
    }

    private fun loadAlbumCover(
        albumUrl: String?,
        musicService: EnumMusicServiceSource?,
        subKey: String?
    ) {
        LazyLog.debug(TAG) { "loadAlbumCover() >>> Called with albumUrl: $albumUrl, musicService: $musicService, inputSource: ${playerViewModel?.inputSource?.value}" }
        // A blank URL returns early and leaves the current cover in place.
        if (albumUrl.isNullOrBlank()) {
            LazyLog.debug(TAG) { "loadAlbumCover() >>> albumUrl is null or blank, skipping load" }
            return
        }
        // The key combines URL, service and sub key, so the same URL under another service or sub
        // key gets its own cache entry.
        val albumCacheKey = MusicSourceUtils.appendSubKey(albumUrl, musicService, subKey)
        LazyLog.debug(TAG) { "loadAlbumCover() >>>  lbumCacheKey[$albumCacheKey]" }

        val cachedBitmap = albumCache.get(albumCacheKey)
        if (cachedBitmap != null) {
            coverBitmap.value = cachedBitmap
            LazyLog.debug(TAG) { "loadAlbumCover() >>> Loaded from cache" }
            return
        }
        LazyLog.debug(TAG) { "albumChangeTrack loadAlbumCover() >>> albumUrl $albumUrl ,musicService = $musicService" }
        // Cleared before loading so the previous track's cover and showAlbumCover drop at once.
        coverBitmap.value = null
        // Asset covers bypass loadAlbumCover2; loadAlbumCoverFromAssets receives the fragment and
        // cache key for its result.
        if (albumUrl.startsWith("assets://")) {
            LazyLog.debug(TAG) { "loadAlbumCover() >>> Detected assets:// URL, loading from assets" }
            lifecycleScope.launch(AppDispatchers.io()) {
                loadAlbumCoverFromAssets(albumUrl, this@FullPlayerFragment, albumCacheKey)
            }
            return
        }
        MusicSourceUtils.loadAlbumCover2(
            context,
            object : BitmapLoadCallback {
                // Results are posted to the main dispatcher through lifecycleScope, so after
                // destroy they are dropped; only non-null bitmaps enter the cache.
                override fun onImageLoaded(bitmap: Bitmap?, url: String?) {
                    lifecycleScope.launch(AppDispatchers.main()) {
                        if (bitmap != null) {
                            albumCache.put(albumCacheKey, bitmap)
                        }
                        coverBitmap.value = bitmap
                    }
                }

                // A failed load leaves the cover cleared.
                override fun onError(url: String?) {
                    lifecycleScope.launch(AppDispatchers.main()) {
                        coverBitmap.value = null
                    }
                }
            },
            albumUrl,
            subKey,
            musicService,
            getDevice()?.getWiFiDevice()?.deviceItem(),
            320,
            320,
            TAG
        )
    }

    private fun loadMoodSoundIcon() {
        val albumUrl = playerViewModel?.artist?.value
        if (!albumUrl.isNullOrBlank() && albumUrl.startsWith("assets://")) {
            LazyLog.debug(TAG) { "loadMoodSoundIcon() >>> Loading mood sound icon from: $albumUrl" }
            lifecycleScope.launch(AppDispatchers.io()) {
                LoadMoodSoundIconFromAssets(albumUrl, this@FullPlayerFragment).run()
            }
            return
        }
        moodSoundIcon.value = null
    }

    private fun isCoverShown(
        source: EnumInputSource?,
        bitmap: Bitmap?
    ) = (source == EnumInputSource.WIFI || EnumInputSource.SPOTIFY == source) && bitmap != null

    /**
     * Only a CombinedDevice that is WiFi online can seek. Its status seek flag decides whenever
     * present, even when false; without it both source and service must be seekable.
     */
    private fun mapEnableSeek(
        source: EnumInputSource?,
        service: EnumMusicServiceSource?
    ): Boolean {
        val device = getDevice()
        DebugLog.debug(
            TAG,
            "mapEnableSeek() >>> dev[" + device?.getDeviceName() + "] " +
                    "isWiFiOnline[" + device?.isWiFiOnline() + "] " +
                    "inputSource[" + source + "] " +
                    "musicService[" + service + "]"
        )
        if (device is CombinedDevice && device.isWiFiOnline()) {
            val seekAction = playerViewModel?.status?.value?.seek
            if (seekAction != null) {
                return seekAction
            }
            if (isSeekableSource(source) && isSeekableService(service)) {
                return true
            }
        }
        return false
    }

    /**
     * mix with music enabled
     */
    private fun isMomentMixWithMusic(isMomentMixWithMusicActive: Boolean?, inputSource: EnumInputSource?) =
        isMomentMixWithMusicActive != true &&
                (EnumInputSource.WIFI == inputSource || EnumInputSource.SPOTIFY == inputSource)

    /**
     * Converts the quality's icon name into a drawable id by name lookup; getIdentifier returns 0
     * for an unknown name, and a missing name sets null.
     */
    private fun bindQualityIcon(pvm: BasePlayerViewModel<*>) {
        qualityIconRes.observeSource(pvm.quality) { quality ->
            val iconName = quality?.iconName
            if (iconName != null) {
                qualityIconRes.value = resources.getIdentifier(
                    iconName,
                    "drawable",
                    context?.packageName
                )
            } else {
                qualityIconRes.value = null
            }
        }
    }

    /**
     * Null unless hosted by FullPlayerActivity with a target device.
     */
    private fun getDevice(): BaseDevice<*, *, *, *, *, *>? =
        getPlayerActivity()?.targetDevice

    fun stopPlayer() {
        playerViewModel?.reset()
    }

    fun getSeekEnabled(): LiveData<Boolean> = seekEnabled

    /**
     * Only for CombinedDevice targets. The old dialog is dismissed before the context check, so a
     * missing context leaves none open.
     */
    fun showQueueDialog() {
        val combinedDevice = getDevice() as? CombinedDevice ?: return
        queueDialog?.dismiss()
        queueDialog = QueueDialog(combinedDevice, context ?: return)
        queueDialog?.show()
    }

    fun getInputSourceRes(): LiveData<Int> = inputSourceRes

    /**
     * The dialog's callback runs skipNext on the IO dispatcher.
     */
    fun onTimerClick() {
        val playerActivity = getPlayerActivity() ?: return
        autoPlayerOffDialog?.dismiss()
        autoPlayerOffDialog = AutoPlayerOffDialog(playerViewModel, playerActivity) {
            lifecycleScope.launch(AppDispatchers.io()) {
                playerViewModel?.skipNext()
            }
        }
        autoPlayerOffDialog?.show()
    }

    fun getRemainingText(): LiveData<String> = remainingText

    fun getMoodSoundIcon(): LiveData<Bitmap> = moodSoundIcon

    fun getServiceNameRes(): LiveData<Int> = serviceNameRes

    fun getModeIconRes(): LiveData<Int> = modeIconRes

    fun getProgressValue(): LiveData<Int> = progressValue

    fun getQualityIconRes(): LiveData<Int> = qualityIconRes

    fun getSubtitle(): LiveData<String> = subtitle

    fun getTimeText(): LiveData<String> = timeText

    fun getTitle(): LiveData<String> = title

    fun getNextEnabled(): LiveData<Boolean> = nextEnabled

    fun getRepeatEnabled(): LiveData<Boolean> = repeatEnabled

    fun getShowAlbumCover(): LiveData<Boolean> = showAlbumCover

    fun getCoverHidden(): LiveData<Boolean> = coverHidden

    fun getMomentEnabled(): LiveData<Boolean> = momentEnabled

    fun getSongListNetwork(): LiveData<Boolean> = songListNetwork

    fun getMomentMixActive(): LiveData<Boolean> = momentMixActive

    fun getSeekAvailable(): LiveData<Boolean> = seekAvailable

    fun getPlaylistNetwork(): LiveData<Boolean> = playlistNetwork

    fun getHasQueueItems(): LiveData<Boolean> = hasQueueItems

    fun getPlaying(): LiveData<Boolean> = playing

    /**
     * Each call wraps buffering in a new distinctUntilChanged LiveData, which suppresses repeats
     * of the same value.
     */
    fun getBuffering(): LiveData<Boolean> = buffering.distinctUntilChanged()

    /**
     * Creates the view models before any view exists, so dataBinding can rely on them; a missing
     * device or a failed creation leaves playerViewModel null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val playerActivity = getPlayerActivity()
        if (playerActivity != null) {
            val device = getDevice()
            if (device == null) {
                return
            }
            val createPlayerViewModel = device.createPlayerViewModel(playerActivity)
            if (createPlayerViewModel == null) {
                DebugLog.error(
                    TAG,
                    "onCreate() >>> can't create player view model for " +
                            "device[" + device.getDeviceName() + "] pid[" + device.deviceId + "]"
                )
                return
            }
            playerViewModel = createPlayerViewModel
            // Registered on the activity's lifecycle, not the fragment's; onDestroy removes it
            // again.
            playerActivity.lifecycle.addObserver(createPlayerViewModel)
            if (device is CombinedDevice) {
                // Scoped to the activity, the provider returns the same MomentViewModel across
                // fragment recreations and uses the factory only on first creation.
                val createMomentViewModel = ViewModelProvider(
                    playerActivity,
                    MomentViewModelFactory(device)
                )[MomentViewModel::class.java]
                playerActivity.lifecycle.addObserver(createMomentViewModel)
                momentViewModel = createMomentViewModel
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val dataBinding = FullPlayerBinding.inflate(inflater, container, false)
        // Lets the binding observe the LiveData getters for as long as the view exists.
        dataBinding.setLifecycleOwner(viewLifecycleOwner)

        dataBinding.setFragment(this)
        // A TextView's marquee scrolls only while the view is selected.
        dataBinding.titleText.isSelected = true

        this.dataBinding(dataBinding)
        val pvm = playerViewModel
        // With a ready view model, the enabled states and mode icon are seeded now instead of
        // waiting for a source change; the mode observer replaces the icon on its next update.
        if (pvm?.isReady == true) {
            forceRefresh()
            modeIconRes.value = if (pvm.canSkip()) Drawables.ic_player_mode_mood else Drawables.ic_player_mode_normal
        }

        return dataBinding.root
    }

    /**
     * Releases everything this fragment opened or registered: dialogs, the activity lifecycle
     * observers from onCreate and the cover cache.
     */
    override fun onDestroy() {
        super.onDestroy()
        autoPlayerOffDialog?.dismiss()
        deviceSettingsDialog?.dismiss()
        moreDialog?.dismiss()
        loadingDialog?.dismiss()
        queueDialog?.dismiss()
        this.playerViewModel?.let { getPlayerActivity()?.lifecycle?.removeObserver(it) }
        this.momentViewModel?.let { getPlayerActivity()?.lifecycle?.removeObserver(it) }
        this.albumCache.evictAll()
    }

    override fun onResume() {
        super.onResume()
        // Re-evaluates the enabled states, which may have changed while the screen was hidden.
        forceRefresh()
    }

    fun getSourceSupported(): LiveData<Boolean> = sourceSupported

    fun getShuffleEnabled(): LiveData<Boolean> = shuffleEnabled

    fun getCoverBitmap(): LiveData<Bitmap> = coverBitmap

    fun getMomentBannerBgRes(): LiveData<Int> = momentBannerBgRes

    /*
     * user click on the album cover
     */
    fun onAlbumCoverClick() {
        // Acts only for the SPOTIFY service: it launches the installed app, or opens the store
        // page in a browser when no launch intent is found.
        if (EnumMusicServiceSource.SPOTIFY == playerViewModel?.serviceSource?.value) {
            val packageManager = activity?.packageManager
            val installed = packageManager?.getLaunchIntentForPackage("com.spotify.music")
            DebugLog.debug(
                TAG,
                "onAlbumCoverClick() >>> try to portal Spotify App. " +
                        "installed[" + (installed != null) + "]"
            )
            if (installed != null) {
                startActivity(installed)
                return
            }
            activity?.let {
                BrowserLauncher.openWebPage(it, "https://play.google.com/store/apps/details?id=com.spotify.music")
            }
        }
    }

    fun getMomentBannerImgRes(): LiveData<Int> = momentBannerImgRes

    fun finishActivity() {
        getPlayerActivity()?.finish()
    }

    fun getMomentBannerTxtRes(): LiveData<Int> = momentBannerTxtRes

    /**
     * Needs a CombinedDevice, a context and the player activity; any missing one returns before
     * the old dialog is touched.
     */
    fun showDeviceSettingsDialog() {
        val combinedDevice = getDevice() as? CombinedDevice ?: return
        val appContext = context ?: return
        val playerActivity = getPlayerActivity() ?: return
        deviceSettingsDialog?.dismiss()
        deviceSettingsDialog = MomentSeekDialog(combinedDevice, playerActivity, appContext)
        deviceSettingsDialog?.show()
    }

    fun getElapsedText(): LiveData<String> = elapsedText

    /**
     * Needs any host activity and a CombinedDevice target; the listener routes the dialog's
     * actions to this fragment's handlers.
     */
    fun showMoreDialog() {
        val playerActivity = getActivity() ?: return
        val combinedDevice = getDevice() as? CombinedDevice ?: return
        moreDialog?.dismiss()
        moreDialog = MoreDialog(playerActivity, combinedDevice, moreListener)
        moreDialog?.show()
    }

    fun resumePlayback() {
        playerViewModel?.play()
    }

    fun getArtistName(): LiveData<String> = artistName

    /**
     * Play/Pause
     */
    fun onPlayPauseClick() {
        // Ignores clicks within 1000 ms of the last accepted one: accepted at 5000, a click at
        // 5600 or exactly 6000 is dropped, one at 6001 goes through.
        val currentTime = System.currentTimeMillis()
        DebugLog.debug(
            TAG,
            "playback control onPlayPauseClick() >>> " +
                    "currentTime[" + currentTime + "] " +
                    "lastPlayPauseClickTime[" + lastPlayPauseClickTime + "]"
        )
        // Only accepted clicks move the stamp, so rapid repeated taps cannot push the window
        // forward.
        if (currentTime > lastPlayPauseClickTime + 1000) {
            playerViewModel?.play()
            forceRefresh()
            lastPlayPauseClickTime = currentTime
        } else {
            DebugLog.debug(TAG, "playback control onPlayPauseClick() >>> click too fast. Ignored.")
        }
    }

    /**
     * Next: the view model's member whose body sends the next-track command (its names are shifted
     * against their bodies: skipPrevious sends NEXT).
     */
    fun onNextClick() {
        playerViewModel?.skipPrevious()
    }

    /** Previous: the view model's member whose body sends the previous-track command (pause). */
    fun onPreviousClick() {
        playerViewModel?.pause()
    }

    // The repeat button's click: repeat is not toggled (no command), log only.
    fun onRepeatClick() = DebugLog.debug(TAG, "onRepeatClick() >>> repeat is not toggled here")

    // The mode button's enabled state that the binding reads: nothing sets it, so it stays
    // unset.
    val volumeEnabled: LiveData<Boolean> = MutableLiveData()
}
