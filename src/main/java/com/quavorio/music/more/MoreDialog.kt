/*
 * Shows a bottom pop-up of track actions for one CombinedDevice and exposes its state as LiveData
 * for a data-bound layout. The constructor reads the track source and isAlexaOrPandora from the
 * device info and gets a MoreViewModel from an activity-scoped provider. A DeviceListener,
 * registered in onStart and removed in onStop, writes device metadata into MutableLiveData fields.
 * Mediators wired in bindObservers combine those fields with the view model's favourite,
 * supportFlags and ableFavourite. Each click handler passes trackSource and isAlexaOrPandora to
 * the optional TrackActionListener, then dismisses.
 */
package com.quavorio.music.more

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.thread.AppDispatchers
import app.databinding.MoreDialogBinding
import app.device.listener.DeviceListener
import resources.Drawables
import resources.Strings
import com.quavorio.BottomPopUpDialog
import com.quavorio.observeThreeSources
import com.quavorio.observeTwoSources
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.deviceAddress
import com.quavorio.discover.bean.deviceGroupName
import com.quavorio.music.MusicSourceUtils
import com.quavorio.music.service.EnumMusicServiceSource
import com.galsaza.model.DeviceItem
import kotlinx.coroutines.launch

/**
 * The listener may be null; the action buttons then only dismiss the dialog.
 */
class MoreDialog(
    activity: FragmentActivity,
    device: CombinedDevice,
    trackActionListener: TrackActionListener?
) : BottomPopUpDialog(activity) {
    private val hostActivity: FragmentActivity
    private val musicDevice: CombinedDevice
    private val listener: TrackActionListener?
    private val trackSource: String?
    private val isAlexaOrPandora: Boolean
    private val viewModel: MoreViewModel

    init {
        this.hostActivity = activity
        this.musicDevice = device
        this.listener = trackActionListener
        // The chain is null-safe, so trackSource is null when any link is missing, and every
        // action handler then skips the listener.
        this.trackSource = device.wiFiDevice?.deviceItem?.devInfoExt?.getDlnaTrackSource()
        // A missing link in the chain gives false.
        this.isAlexaOrPandora = device.wiFiDevice?.deviceItem?.devInfoExt?.isAlexaOrPandora() ?: false
        val factory: MoreViewModelFactory? =
            MoreViewModelFactory(this.musicDevice, trackSource, isAlexaOrPandora)
        // The provider is scoped to the activity, and the key holds the device and track source,
        // so a dialog for another device or track gets its own MoreViewModel.
        this.viewModel = (ViewModelProvider(activity, factory as ViewModelProvider.Factory)).get(
            MoreViewModel::class.java.name + ":" + device.uuid + ":" + trackSource + ":" + isAlexaOrPandora,
            MoreViewModel::class.java
        )
    }

    /**
     * Kotlin runs initializers and init blocks in declaration order, so these fields are set after
     * the init block, and viewModel is ready when iconResId and the flag mappings read it. Moving
     * them above init would read viewModel before it is assigned.
     */
    private val deviceName = MutableLiveData<String?>(musicDevice.deviceStatus)
    private val deviceItem = MutableLiveData<DeviceItem?>(musicDevice.wiFiDevice?.deviceItem)
    private val sourceTitle = MutableLiveData<String?>(musicDevice.discoveryMode)
    private val sourceSubtitle = MutableLiveData<String?>(musicDevice.getWifiStatus())
    /**
     * Seeded with the same resolution bindObservers later applies to sourceTitle and
     * sourceSubtitle, so it holds a value before any source changes.
     */
    private val musicSource: MediatorLiveData<EnumMusicServiceSource?> =
        MediatorLiveData(
            MusicSourceUtils.resolveMusicServiceSource(
                musicDevice.discoveryMode,
                musicDevice.getWifiStatus()
            )
        )
    private val deviceLogo = MutableLiveData<String?>(musicDevice.deviceAddress())
    private val subtitle = MutableLiveData<String?>(musicDevice.deviceGroupName())
    /**
     * A null or false favourite gives the inactive icon.
     */
    private val iconResId: LiveData<Int> = viewModel.favourite.map { b: Boolean? ->
        iconResource(
            b
        )
    }
    /**
     * These four mediators hold no value until bindObservers adds their sources.
     */
    private val headerText: MediatorLiveData<String?> = MediatorLiveData()
    private val playable: MediatorLiveData<Boolean?> = MediatorLiveData()
    /**
     * The flag mappings read indexes 1, 2 and 5 with getOrNull, so a short array gives false
     * rather than throwing; for example, a three-element array leaves flagFiveEnabled false.
     */
    private val flagOneEnabled: LiveData<Boolean?> = viewModel.supportFlags.map { flags: BooleanArray? -> isFlagOneSet(flags) }
    private val flagTwoEnabled: LiveData<Boolean?> = viewModel.supportFlags.map { flags: BooleanArray? -> isFlagTwoSet(flags) }
    private val artistEnabled: MediatorLiveData<Boolean?> = MediatorLiveData()
    private val albumEnabled: MediatorLiveData<Boolean?> = MediatorLiveData()
    private val flagFiveEnabled: LiveData<Boolean?> = viewModel.supportFlags.map { flags: BooleanArray? -> isFlagFiveSet(flags) }
    /**
     * The mapping passes the dialog to the companion helper, which needs hostActivity for its
     * resources.
     */
    private val toggleText: LiveData<String?> = viewModel.myMusic.map { b: Boolean -> toggleLabel(this, b) }
    private val artistId =
        MutableLiveData<String?>(musicDevice.wiFiDevice?.deviceItem?.devInfoExt?.albumInfo?.ArtistId)
    private val albumId = MutableLiveData<String?>(musicDevice.wiFiDevice?.deviceItem?.devInfoExt?.albumInfo?.AlbumId)
    /**
     * Only non-blank text counts, so "  " gives false.
     */
    private val hasTrack: LiveData<Boolean?> = deviceName.map { value: String? -> hasText(value) }

    // Track metadata pushed by the device is applied on the main dispatcher.
    private val deviceListener = object : DeviceListener {
        override fun onSongChanged(songName: String?) {
            // LiveData.value must be set on the main thread, so each callback launches on the main
            // dispatcher in the dialog's lifecycleScope before writing. A song name goes into
            // deviceLogo.
            this@MoreDialog.lifecycleScope.launch(AppDispatchers.mainDispatcher) {
                deviceLogo.value = songName
            }
        }

        // The artist name is written into subtitle.
        override fun onArtistChanged(artistName: String?) {
            this@MoreDialog.lifecycleScope.launch(AppDispatchers.mainDispatcher) {
                subtitle.value = artistName
            }
        }

        // The url is written into deviceName, which also drives hasTrack.
        override fun onUrlChanged(url: String?) {
            this@MoreDialog.lifecycleScope.launch(AppDispatchers.mainDispatcher) {
                deviceName.value = url
            }
        }

        // sourceTitle feeds the musicSource mediator.
        override fun onSourceSelected(source: String?) {
            this@MoreDialog.lifecycleScope.launch(AppDispatchers.mainDispatcher) {
                sourceTitle.value = source
            }
        }

        // sourceSubtitle feeds musicSource and also the artist and album enabled states.
        override fun onSourceChanged(source: String?) {
            this@MoreDialog.lifecycleScope.launch(AppDispatchers.mainDispatcher) {
                sourceSubtitle.value = source
            }
        }
    }

    fun getMusicSource(): LiveData<EnumMusicServiceSource?> {
        return musicSource
    }

    val headerTextField: LiveData<String?>
        get() = headerText

    fun getToggleText(): LiveData<String?> {
        return toggleText
    }

    val deviceNameField: LiveData<String?>
        get() = deviceName

    fun getDeviceLogo(): LiveData<String?> {
        return deviceLogo
    }

    val subtitleField: LiveData<String?>
        get() = subtitle

    fun getFlagTwoEnabled(): LiveData<Boolean?> {
        return flagTwoEnabled
    }

    fun getFlagOneEnabled(): LiveData<Boolean?> {
        return flagOneEnabled
    }

    fun getHasTrack(): LiveData<Boolean?> {
        return hasTrack
    }

    fun getDeviceItem(): LiveData<DeviceItem?> {
        return deviceItem
    }

    /**
     * The listener is told onPlay. dismiss runs in every case, even when the listener or
     * trackSource is null.
     */
    fun onShareClick() {
        if (this.listener != null && this.trackSource != null) {
            listener.onPlay(this.trackSource, this.isAlexaOrPandora)
        }
        dismiss()
    }

    fun onDeleteClick() {
        if (this.listener != null && this.trackSource != null) {
            listener.onRemoveFromQueue(this.trackSource, this.isAlexaOrPandora)
        }
        dismiss()
    }

    fun getPlayable(): LiveData<Boolean?> {
        return playable
    }

    fun getFlagFiveEnabled(): LiveData<Boolean?> {
        return flagFiveEnabled
    }

    /**
     * The listener is told onAddToQueue.
     */
    fun onRemoveClick() {
        if (this.listener != null && this.trackSource != null) {
            listener.onAddToQueue(this.trackSource, this.isAlexaOrPandora)
        }
        dismiss()
    }

    fun getIconResId(): LiveData<Int> {
        return iconResId
    }

    fun getArtistEnabled(): LiveData<Boolean?> {
        return artistEnabled
    }

    fun getAlbumEnabled(): LiveData<Boolean?> {
        return albumEnabled
    }

    /**
     * The current favourite value is passed before any change, with null sent as false; the
     * listener gets that value to act on.
     */
    fun onFavouriteClick() {
        if (this.listener != null && this.trackSource != null) {
            listener.onFavouriteChanged(
                this.trackSource,
                this.isAlexaOrPandora,
                viewModel.favourite.getValue() ?: false
            )
        }
        dismiss()
    }

    fun onShareAlternate() {
        if (this.listener != null && this.trackSource != null) {
            listener.onPlayNext(this.trackSource, this.isAlexaOrPandora)
        }
        dismiss()
    }

    /**
     * The current myMusic value is passed, with null sent as false.
     */
    fun onToggleAlternate() {
        if (this.listener != null && this.trackSource != null) {
            listener.onAddToMyMusic(
                this.trackSource,
                this.isAlexaOrPandora,
                viewModel.myMusic.getValue() ?: false
            )
        }
        dismiss()
    }

    fun onCancelClick() {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(true)
        val binding = MoreDialogBinding.inflate(layoutInflater)
        // With the dialog as lifecycle owner, bound LiveData updates the views only while the
        // dialog is started.
        binding.setLifecycleOwner(this)
        // Layout expressions reach the getters and click handlers through this variable.
        binding.setMoreDialog(this)
        val view = binding.getRoot()
        setContentView(view)
        // The mediators are wired after the content view is set, so bound views receive their
        // first computed values.
        bindObservers()
    }

    override fun onStart() {
        super.onStart()
        // The listener is added on start and removed on stop, so the device only writes into this
        // dialog while it is visible.
        musicDevice.addListener(deviceListener)
        // The view model is asked to refresh its states on each start.
        viewModel.refreshStates()
    }

    override fun onStop() {
        super.onStop()
        musicDevice.removeListener(deviceListener)
    }

    /**
     * Data flows in a chain: sourceTitle and sourceSubtitle resolve musicSource, and musicSource
     * plus favourite build headerText. The enabled states come from supportFlags together with
     * ableFavourite, sourceSubtitle and the album or artist ids.
     */
    private fun bindObservers() {
        musicSource.observeTwoSources(sourceTitle,
            sourceSubtitle
        ) { source: String?, status: String? ->
            musicSource.setValue(
                MusicSourceUtils.resolveMusicServiceSource(
                    source,
                    status
                )
            )
        }

        // favourite picks the on or off format string, and the argument is the Name of the main
        // item for the source. For example, favourite true with a null source formats
        // favouriteOnFormat with "".
        headerText.observeTwoSources(
            musicSource,
            viewModel.favourite
        ) { source: EnumMusicServiceSource?, favourite: Boolean? ->
            headerText.setValue(
                java.lang.String.format(
                    hostActivity.resources.getString(if (favourite == true) Strings.favouriteOnFormat else Strings.favouriteOffFormat),
                    source?.let { MusicSourceUtils.buildMainItem(it) }?.Name ?: ""
                )
            )
        }

        // Playable only when flag index 0 and ableFavourite are both true.
        this.playable.observeTwoSources(
            viewModel.supportFlags,
            viewModel.ableFavourite
        ) { flags: BooleanArray?, able: Boolean? -> playable.setValue(isPlayable(flags, able)) }

        // The track source checked here is the live sourceSubtitle, not the trackSource field set
        // at construction.
        artistEnabled.observeThreeSources(
            viewModel.supportFlags,
            sourceSubtitle,
            artistId
        ) { flags: BooleanArray?, trackSrc: String?, artId: String? ->
            artistEnabled.setValue(
                isArtistPlayable(
                    flags,
                    trackSrc,
                    artId
                )
            )
        }

        this.albumEnabled.observeThreeSources(
            viewModel.supportFlags,
            sourceSubtitle,
            albumId
        ) { flags: BooleanArray?, trackSrc: String?, albId: String? ->
            albumEnabled.setValue(
                isAlbumPlayable(
                    flags,
                    trackSrc,
                    albId
                )
            )
        }
    }

    /**
     * For example, flags [true] with favouriteEnabled null gives false, and flags [true] with true
     * gives true.
     */
    private fun isPlayable(flags: BooleanArray?, favouriteEnabled: Boolean?): Boolean {
        val supported = flags != null && java.lang.Boolean.TRUE == flags.getOrNull(0)
        return supported && java.lang.Boolean.TRUE == favouriteEnabled
    }

    /**
     * Needs flag index 4 plus either a case-insensitive match of the source against the fixed name
     * in the code, or a non-blank albumId. For example, flags true at index 4 with source "prime"
     * and a null albumId gives true; any other source with albumId " " gives false.
     */
    private fun isAlbumPlayable(
        flags: BooleanArray?,
        trackSource: String?,
        albumId: String?
    ): Boolean {
        val supported = flags != null && java.lang.Boolean.TRUE == flags.getOrNull(4)
        return supported && ("Prime".equals(trackSource, true) || !albumId.isNullOrBlank())
    }

    /**
     * This uses the same rule with flag index 3 and artistId.
     */
    private fun isArtistPlayable(
        flags: BooleanArray?,
        trackSource: String?,
        artistId: String?
    ): Boolean {
        val supported = flags != null && java.lang.Boolean.TRUE == flags.getOrNull(3)
        return supported && ("Prime".equals(trackSource, true) || !artistId.isNullOrBlank())
    }

    companion object {
        /**
         * Only a true favourite gives the active icon; null counts as false.
         */
        private fun iconResource(favourite: Boolean?): Int {
            return if (favourite == true) Drawables.iconActive else Drawables.iconInactive
        }

        private fun isFlagOneSet(flags: BooleanArray?): Boolean {
            return flags != null && java.lang.Boolean.TRUE == flags.getOrNull(1)
        }

        private fun isFlagTwoSet(flags: BooleanArray?): Boolean {
            return flags != null && java.lang.Boolean.TRUE == flags.getOrNull(2)
        }

        private fun isFlagFiveSet(flags: BooleanArray?): Boolean {
            return flags != null && java.lang.Boolean.TRUE == flags.getOrNull(5)
        }

        /**
         * The companion function has no instance of its own, so the dialog is passed in to reach
         * hostActivity's resources.
         */
        private fun toggleLabel(dialog: MoreDialog, inMyMusic: Boolean): String {
            return dialog.hostActivity.resources.getString(if (inMyMusic) Strings.myMusicOnLabel else Strings.myMusicOffLabel)
        }

        private fun hasText(value: String?): Boolean {
            return !value.isNullOrBlank()
        }
    }
}
