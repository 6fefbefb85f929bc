/*
 * Runs a radio control screen for one device, found by a UUID passed in the launch intent.
 * onCreate resolves the device and builds a RadioViewModel through a factory that takes it. It
 * registers the view model as a lifecycle observer, inflates the data-bound layout and wires the
 * volume bars and view-model observers. Each RadioInfo the view model emits passes through
 * updateCurrentStationView into the LiveData fields the layout reads. The public action methods
 * build or pick a station or radio type and hand it to the view model, and the screen redraws on
 * the next radioInfoState emission.
 */
package com.quavorio.radio

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.SeekBar
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.map
import app.databinding.RadioBinding
import ids.AppDrawableRes
import scan.ScanStationListBean
import app.thread.AppDispatchers
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import com.quavorio.connect.isDisconnected
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.util.Tools
import com.quavorio.home.HomePagesActivity
import com.quavorio.log.DebugLog
import com.quavorio.music.player.getLevelLabelRes
import com.quavorio.portable.radio.LoadingDialog
import com.quavorio.widget.AppCompatBaseActivity
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Tag for every DebugLog call in this file.
 */
private const val TAG = "RadioActivity"

/**
 * The layout binds to this activity directly: the public methods are click targets and the public
 * LiveData getters feed its views.
 */
class RadioActivity : AppCompatBaseActivity() {

    /**
     * Set in onCreate. stepUp and stepDown read the shown frequency text through it, so they do
     * nothing while it is null.
     */
    private var mBinding: RadioBinding? = null
    /**
     * Each dialog is kept in a field so that opening it again first dismisses the earlier
     * instance.
     */
    private var mStationListDialog: PresetDialog? = null
    private var mScanDialog: ActionDialog? = null
    private var mTuneDialog: FrequencyDialog? = null
    private var mLoadingDialog: LoadingDialog? = null
    private var mViewModel: RadioViewModel? = null
    private var mDevice: BaseDevice<*, *, *, *, *, *>? = null
    /**
     * Holds the device resolved in onCreate. Most action methods read radioInfo from it and return
     * early when the device or its radioInfo is null.
     */
    private val mDeviceLiveData = MutableLiveData<CalvoLinDevice>()
    private val mConnected = MutableLiveData<Boolean>()
    /**
     * The name is derived from the device LiveData, so it changes when that value is set.
     */
    private val mDeviceName: LiveData<String?> = mDeviceLiveData.map { it.deviceName }
    private val mPresetIndex = MutableLiveData<String>()
    private val mIsPreset = MutableLiveData<Boolean>()
    private val mPageStyle = MutableLiveData<EnumPageStyle>()
    private val mFrequency = MutableLiveData<String>()
    private val mPlaybackButtonRes = MutableLiveData<Int>()
    private val mLoading = MutableLiveData<Boolean>()
    /**
     * Seeks set this to false. updateCurrentStationView sets it true only when a DAB name is
     * non-blank, or an FM frequency is present and the state is non-null.
     */
    private val mStationNameAvailable = MutableLiveData<Boolean>()
    private val mDabStationName = MutableLiveData<String>()
    /**
     * Written only by updateDabState, and reset to false for any DAB station that is not both
     * unnamed and in scan status 0 or 2.
     */
    private val mDabStationValid = MutableLiveData<Boolean>()
    /**
     * Set once in bindViewModel from viewModel.supportsDab().
     */
    private val mEnable = MutableLiveData<Boolean>()
    val stationNameAvailable: LiveData<Boolean>
        get() = mStationNameAvailable
    val enable: LiveData<Boolean>
        get() = mEnable
    val dabStationValid: LiveData<Boolean>
        get() = mDabStationValid
    val presetLabelText: LiveData<String>
        get() = mPresetLabel
    val dabStationName: LiveData<String>
        get() = mDabStationName
    val deviceName: LiveData<String?>
        get() = mDeviceName
    val frequencyText: LiveData<String>
        get() = mFrequency
    val pageStyle: LiveData<EnumPageStyle>
        get() = mPageStyle
    val playbackButtonRes: LiveData<Int>
        get() = mPlaybackButtonRes
    val presetIndex: LiveData<String> get() = mPresetIndex
    private val mPresetLabel = MutableLiveData<String>()
    val connected: LiveData<Boolean> get() = mConnected
    val isPreset: LiveData<Boolean> get() = mIsPreset
    val loading: LiveData<Boolean> get() = mLoading

    /**
     * LOADING is set in onCreate, and stays until the first update with a current station picks FM
     * or DAB.
     */
    enum class EnumPageStyle {
        LOADING, FM, DAB
    }

    /**
     * Result code 1111 reaches a caller only when the screen was opened through startWithLauncher
     * with a launcher. Back presses also end here.
     */
    fun finishWithResult() {
        setResult(1111)
        finish()
    }

    fun openStationList() {
        mDeviceLiveData.value?.let { RadioStationListActivity.start(this, it) }
    }

    /**
     * With favouriteNow true, the current station is removed from the presets and no dialog opens.
     * Otherwise the list built by assemblePresetStations is shown, and nothing opens if that
     * returns null. A picked item, which may be null, goes to addPresetStation.
     */
    fun showPresetDialog(favouriteNow: Boolean) {
        mStationListDialog?.dismiss()
        mDeviceLiveData.value?.let { device ->
            val radioInfo = device.radioInfo ?: return
            if (favouriteNow) {
                mViewModel?.removePresetStation(radioInfo.currentStation)
            } else mViewModel?.assemblePresetStations(radioInfo.presetStationList)?.let { list ->
                mStationListDialog =
                    PresetDialog(this, list, radioInfo.currentStation).apply {
                        setListener(object : PresetDialog.PresetDialogListener {
                            override fun onCancelled() {
                                mStationListDialog?.dismiss()
                            }

                            override fun onPresetSelected(item: RadioInfo.Station?) {
                                mViewModel?.addPresetStation(item)
                                mStationListDialog?.dismiss()
                            }
                        })
                    }
                mStationListDialog?.show()
            }
        }
    }

    /**
     * Steps from the frequency text on screen, not from the stored station frequency. The text
     * must parse as a decimal, or BigDecimal throws; a null start, end or step throws at the !!
     * calls. Example with start 87.5, end 108.0 and step 0.1: "98.30" gives 98.2, and "87.50" is
     * at or below the start, so the target is 108.1 and the result is 108.0.
     */
    fun stepDown() {
        val radioInfo = mDeviceLiveData.value?.radioInfo?.deepCopy() ?: return
        val station = radioInfo.currentStation ?: return
        val currentFrequency =
            mBinding?.volumeView?.frequencyText?.text?.toString() ?: return
        val setting = radioInfo.setting ?: return
        val startFrequency = setting.startFrequency!!
        val endFrequency = setting.endFrequency!!
        val manualSeekStep = setting.manualSeekStep!!
        val futureFrequency =
            BigDecimal(currentFrequency).setScale(2, RoundingMode.HALF_UP).toFloat()
        // at or below the start of the band, wrap around to its end
        val targetFrequency = (if (futureFrequency <= startFrequency)
            endFrequency + manualSeekStep else futureFrequency)
        // Rounding to two places again removes float error from the subtraction, such as 98.3f −
        // 0.1f.
        station.frequency =
            BigDecimal((targetFrequency - manualSeekStep).toDouble())
                .setScale(2, RoundingMode.HALF_UP).toFloat()
        mViewModel?.activeStation(station)
    }

    /**
     * Same parsing and preconditions as stepDown, in the other direction. With start 87.5, end
     * 108.0 and step 0.1: "98.30" gives 98.4, and "108.00" is at or above the end, so the target
     * is 87.4 and the result is 87.5.
     */
    fun stepUp() {
        val radioInfo = mDeviceLiveData.value?.radioInfo?.deepCopy() ?: return
        val station = radioInfo.currentStation ?: return
        val currentFrequency =
            mBinding?.volumeView?.frequencyText?.text?.toString() ?: return
        val setting = radioInfo.setting ?: return
        val startFrequency = setting.startFrequency!!
        val endFrequency = setting.endFrequency!!
        val manualSeekStep = setting.manualSeekStep!!
        val futureFrequency =
            BigDecimal(currentFrequency).setScale(2, RoundingMode.HALF_UP).toFloat()
        // at or above the end of the band, wrap around to its start
        val targetFrequency = (if (futureFrequency >= endFrequency)
            startFrequency - manualSeekStep else futureFrequency)
        station.frequency =
            BigDecimal((targetFrequency + manualSeekStep).toDouble())
                .setScale(2, RoundingMode.HALF_UP).toFloat()
        mViewModel?.activeStation(station)
    }

    /**
     * The listener is attached after show(). All three callbacks pass the dialog's station to
     * activeStation unchanged.
     */
    fun showTuneDialog() {
        val info = mDeviceLiveData.value?.radioInfo ?: return
        mTuneDialog?.dismiss()
        mTuneDialog = FrequencyDialog(this, info)
        mTuneDialog?.show()
        mTuneDialog?.setListener(object : FrequencyDialog.FrequencyListener {
            override fun onValueChanged(newStation: RadioInfo.Station) {
                mViewModel?.activeStation(newStation)
            }

            override fun onStepUp(newStation: RadioInfo.Station) {
                mViewModel?.activeStation(newStation)
            }

            override fun onStepDown(newStation: RadioInfo.Station) {
                mViewModel?.activeStation(newStation)
            }
        })
    }

    /**
     * Needs a radioInfo to be present. It hides the name and marks loading until the next update
     * with a current station sets mLoading back to false.
     */
    fun seekUp() {
        mDeviceLiveData.value?.radioInfo ?: return
        mViewModel?.switchToNextStation()
        mStationNameAvailable.setValue(false)
        mLoading.setValue(true)
    }

    /**
     * The loading dialog appears before any check, so it shows for its 2 s timeout even when a
     * missing station or null state sends nothing. Playing maps to stopStation and Stopped maps to
     * playStation.
     */
    fun togglePlayback() {
        showLoadingDialog()
        val info = mDeviceLiveData.value?.radioInfo ?: return
        val station = info.currentStation ?: return
        val targetState = when (station.state) {
            null -> return
            RadioInfo.State.Playing -> RadioInfo.State.Stopped
            RadioInfo.State.Stopped -> RadioInfo.State.Playing
        }
        when (targetState) {
            RadioInfo.State.Playing -> {
                mViewModel?.playStation()
            }
            RadioInfo.State.Stopped -> {
                mViewModel?.stopStation()
            }
        }
    }

    fun seekDown() {
        mDeviceLiveData.value?.radioInfo ?: return
        mViewModel?.switchToPrevStation()
        mStationNameAvailable.setValue(false)
        mLoading.setValue(true)
    }

    /**
     * Scan status 0 or 2, the pair updateDabState also tests, first asks through ActionDialog. The
     * primary action only closes it, and the secondary one opens the station list. Any other
     * status opens the list directly.
     */
    fun showScanDialog() {
        val device = mDeviceLiveData.value ?: return
        val info = device.radioInfo ?: return
        val currentStation = info.currentStation ?: return
        if (currentStation.stationScanStatus == 0
            || currentStation.stationScanStatus == 2
        ) {
            mScanDialog?.dismiss()
            mScanDialog = ActionDialog(this, object : ActionDialog.ActionListener {
                override fun onPrimary() {
                    mScanDialog?.dismiss()
                }

                override fun onSecondary() {
                    mScanDialog?.dismiss()
                    RadioStationListActivity.start(this@RadioActivity, device)
                }

            })
            mScanDialog?.show()
        } else RadioStationListActivity.start(this, device)
    }

    /**
     * Flips the band: an FM device is asked for DAB and a DAB device for FM. A null current type
     * sends nothing, but the loading dialog has already been shown.
     */
    fun switchRadioType() {
        showLoadingDialog()
        val info = mDeviceLiveData.value?.radioInfo ?: return
        when (info.currentRadioType ?: return) {
            RadioInfo.Type.FMRadio -> {
                mViewModel?.switchRadioType(RadioInfo.Type.DABRadio)
            }
            RadioInfo.Type.DABRadio -> {
                mViewModel?.switchRadioType(RadioInfo.Type.FMRadio)
            }
        }
    }

    /**
     * Returns null when the extra is missing or blank, or when DeviceStore has no match. The debug
     * line runs in both lookup outcomes and prints a null uuid on a miss.
     */
    private fun parseBundle(): CalvoLinDevice? {
        val uuid: String? = intent.getStringExtra(KEY_BUNDLE_DEVICE_UUID)
        return if (uuid.isNullOrBlank()) {
            DebugLog.error(TAG, "parseBundle() >>> missing uuid")
            null
        } else DeviceStore.findCalvoLinDevice(uuid).apply {
            if (this == null) {
                DebugLog.error(TAG, "parseBundle() >>> can't find one device based on uuid:$uuid")
            }
            DebugLog.debug(TAG, "parseBundle() >>> init with device[${this?.uuid}]")
        }
    }

    /**
     * Back is always consumed and routed through finishWithResult, so the caller gets code 1111.
     */
    override fun shouldInterceptBack(): Boolean {
        DebugLog.debug(TAG, "handleBackPressed() >>>")
        finishWithResult()
        return true
    }

    /**
     * Order matters here. The device must be resolved before the view model, because the factory
     * takes it. The binding needs activity and lifecycleOwner before its expressions run.
     * setContentView comes last, once the views are populated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val parsed = parseBundle()
        if (parsed == null) {
            DebugLog.error(TAG, "onCreate() >>> fail to find device by uuid")
            finish()
            return
        }
        mDevice = parsed
        mDeviceLiveData.setValue(parsed)
        mPageStyle.setValue(EnumPageStyle.LOADING)
        val viewModel = ViewModelProvider(this,
            RadioViewModelFactory(parsed)
        )[RadioViewModel::class.java]
        // Removed again in onDestroy.
        lifecycle.addObserver(viewModel)
        mViewModel = viewModel

        val binding = RadioBinding.inflate(layoutInflater).apply {
            activity = this@RadioActivity
            lifecycleOwner = this@RadioActivity
        }
        mBinding = binding
        bindVolume(binding, parsed, viewModel)
        bindViewModel(binding, parsed, viewModel)
        setContentView(binding.root)
    }

    // true while a DAB scan is running and the current station has no name yet
    private fun updateDabState(info: RadioInfo) {
        // A missing station or an FM station leaves mDabStationValid at its previous value.
        val station = info.currentStation ?: return
        if (station.radioType != RadioInfo.Type.DABRadio) return
        val scanning = ((station.stationScanStatus == 0)
            || (station.stationScanStatus == 2))
        val nameNotAvailable = (station.stationName?.isBlank() ?: true)
        if (nameNotAvailable && scanning)
            mDabStationValid.setValue(true)
        else mDabStationValid.setValue(false)
    }

    /**
     * The preset flags are computed before the null check on the station, so a null current
     * station clears them to false and null. Loading is cleared only when a station exists.
     */
    private fun updateCurrentStationView(info: RadioInfo) {
        updateDabState(info)
        DebugLog.debug(TAG, "updateCurrentStationView >>> radioInfo: $info")
        mIsPreset.setValue(isPresetStation(info.currentStation, info))
        mPresetIndex.setValue(findPresetIndex(info.currentStation, info)?.toString())
        info.currentStation?.let { station ->
            mLoading.setValue(false)
            // A null radioType leaves the page style, name and frequency as they were.
            when (station.radioType) {
                RadioInfo.Type.DABRadio -> {
                    mPageStyle.setValue(EnumPageStyle.DAB)
                    station.stationName?.let {
                        mStationNameAvailable.setValue(it.isNotBlank())
                        mDabStationName.setValue(it)
                    } ?: run { mStationNameAvailable.setValue(false) }
                }
                RadioInfo.Type.FMRadio -> {
                    mPageStyle.setValue(EnumPageStyle.FM)
                    station.frequency
                        ?.let {
                            mStationNameAvailable.setValue(true)
                            mFrequency.setValue(ScanStationListBean.formatFrequency(it))
                        }
                        ?: run { mStationNameAvailable.setValue(false) }
                }
                else -> {}
            }
            // A null state forces the play icon and hides the name, even after a valid DAB name or
            // FM frequency was just shown.
            station.state?.let {
                when (it) {
                    RadioInfo.State.Playing -> mPlaybackButtonRes.setValue(AppDrawableRes.PAUSE_ICON)
                    RadioInfo.State.Stopped -> mPlaybackButtonRes.setValue(AppDrawableRes.PLAY_ICON)
                }
            } ?: run {
                mPlaybackButtonRes.setValue(AppDrawableRes.PLAY_ICON)
                mStationNameAvailable.setValue(false)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mViewModel?.let { lifecycle.removeObserver(it) }
    }

    /**
     * An FM match needs exact float equality of frequency, and a DAB match needs exact equality of
     * stationName. A missing or empty preset list gives false.
     */
    private fun isPresetStation(station: RadioInfo.Station?, info: RadioInfo): Boolean {
        station ?: return false
        val list = info.presetStationList?.ifEmpty { null } ?: return false
        return when (station.radioType ?: return false) {
            RadioInfo.Type.FMRadio -> {
                val currentFreq = station.frequency ?: return false
                list.any { it.frequency == currentFreq }
            }
            RadioInfo.Type.DABRadio -> {
                val currentName = station.stationName ?: return false
                list.any { it.stationName == currentName }
            }
        }
    }

    /**
     * Can be null even when isPresetStation is true, if the matched preset has no stationIndex.
     */
    private fun findPresetIndex(station: RadioInfo.Station?, info: RadioInfo): Int? {
        return findPresetStation(station, info)?.stationIndex
    }

    /**
     * Same matching as isPresetStation, but it returns the first matching preset.
     */
    private fun findPresetStation(station: RadioInfo.Station?, info: RadioInfo): RadioInfo.Station? {
        station ?: return null
        val list = info.presetStationList?.ifEmpty { null } ?: return null
        return when (station.radioType ?: return null) {
            RadioInfo.Type.FMRadio -> {
                // find is inline, so this return null leaves findPresetStation itself when the
                // frequency is null. It is only reached if the list is non-empty.
                list.find { it.frequency == (station.frequency ?: return null) }
            }
            RadioInfo.Type.DABRadio -> {
                list.find { it.stationName == (station.stationName ?: return null) }
            }
        }
    }

    /**
     * One LoadingDialog is created and reused, and it is shown only when not already added. Since
     * every call schedules a dismissal, a call at 0 s followed by one at 1.5 s leaves the dialog
     * open only until 2.0 s.
     */
    private fun showLoadingDialog() {
        if (mLoadingDialog == null) mLoadingDialog = LoadingDialog()
        if (mLoadingDialog?.isAdded == false) mLoadingDialog?.showLoading(supportFragmentManager)
        // Each call starts its own 2 s timer, after which the dialog is dismissed whether or not
        // the device has replied.
        lifecycleScope.launch(AppDispatchers.main()) { delay(2000L); mLoadingDialog?.dismissAllowingStateLoss() }
    }

    /**
     * Both launchers return false and start nothing when the context or device is null, or the
     * device uuid is null or blank. They return true once the intent is sent.
     */
    companion object RadioNavigator {
        fun startActivity(context: Activity?, device: CalvoLinDevice?): Boolean {
            context ?: return false
            device ?: return false
            val uuid = device.uuid ?: return false
            if (uuid.isBlank()) return false
            val intent = Intent(context, RadioActivity::class.java).apply {
                putExtra(KEY_BUNDLE_DEVICE_UUID, uuid)
            }
            context.startActivity(intent)
            return true
        }

        /**
         * A null launcher falls back to startActivity, and then no caller receives the 1111
         * result.
         */
        fun startWithLauncher(
            context: Activity?,
            launcher: ActivityResultLauncher<Intent>?,
            device: CalvoLinDevice?
        ): Boolean {
            context ?: return false
            device ?: return false
            val uuid = device.uuid ?: return false
            if (uuid.isBlank()) return false
            val intent = Intent(context, RadioActivity::class.java).apply {
                putExtra(KEY_BUNDLE_DEVICE_UUID, uuid)
            }
            if (launcher == null) context.startActivity(intent)
            else launcher.launch(intent)
            return true
        }

        /**
         * The same key is read by parseBundle.
         */
        private const val KEY_BUNDLE_DEVICE_UUID: String = "UUID"
    }

    /**
     * Requests fresh info and draws any radioInfo already cached on the device at once. After 200
     * ms it sends the current radio type back to the view model. Every later radioInfoState
     * emission redraws the screen.
     */
    private fun bindViewModel(binding: RadioBinding, device: CalvoLinDevice, viewModel: RadioViewModel) {
        viewModel.requestRadioInfo()
        mEnable.setValue(viewModel.supportsDab())
        device.radioInfo?.let { updateCurrentStationView(it) }
        lifecycleScope.launch(AppDispatchers.main()) {
            delay(200L)
            device.radioInfo?.let {
                viewModel.switchRadioType(it.currentRadioType)
            }
        }
        viewModel.radioInfoState.observe(this) { info ->
            info?.let { updateCurrentStationView(it) }
        }
        lifecycleScope.launch(AppDispatchers.main()) {
            // flowWithLifecycle collects only while the activity is at least STARTED. A
            // disconnection seen in that window returns to the dashboard.
            viewModel.connectionStatus.flowWithLifecycle(lifecycle).collect {
                if (it.isDisconnected) HomePagesActivity.resumeDashboard(this@RadioActivity)
            }
        }
    }

    /**
     * Both seek bars show the same device volume: the volume view's volumeSeekBar and the controls
     * view's tuningSeekBar. Icons follow a user's drag, but the volume is sent only on release.
     */
    private fun bindVolume(binding: RadioBinding, device: CalvoLinDevice, viewModel: RadioViewModel) {
        val vol = device.getVolume()
        binding.volumeView.volumeSeekBar.progress = vol
        binding.volumeView.volumeIcon.setImageResource(vol.getLevelLabelRes())
        binding.controlsView.tuningSeekBar.progress = vol
        binding.controlsView.volumeIcon.setImageResource(vol.getLevelLabelRes())
        binding.volumeView.volumeSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Seeded with the current progress on touch start, so a tap without movement sends the
            // present value.
            private var seekTo = 0
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                DebugLog.debug(TAG, "onProgressChanged() >>> progress[$progress] fromUser[$fromUser]")
                // Changes made by code, such as the volumeState observer below, report fromUser
                // false. They are ignored here, so the observer does not echo back to setVolume.
                if (!fromUser) return
                seekTo = progress
                binding.volumeView.volumeIcon.setImageResource(progress.getLevelLabelRes())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                seekBar?.let { seekTo = it.progress }
            }
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // clampPercentInt limits the value before it reaches setVolume.
                val percent = Tools.clampPercentInt(seekTo)
                DebugLog.debug(TAG, "onStopTrackingTouch() >>> $percent")
                viewModel.setVolume(percent)
            }
        })
        // Same handling as the first listener, but for the controls view's bar and icon.
        binding.controlsView.tuningSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            private var seekTo = 0
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                DebugLog.debug(TAG, "onProgressChanged() >>> progress[$progress] fromUser[$fromUser]")
                if (!fromUser) return
                seekTo = progress
                binding.controlsView.volumeIcon.setImageResource(progress.getLevelLabelRes())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                seekBar?.let { seekTo = it.progress }
            }
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val percent = Tools.clampPercentInt(seekTo)
                DebugLog.debug(TAG, "onStopTrackingTouch() >>> $percent")
                viewModel.setVolume(percent)
            }
        })
        // Each volume update rewrites both bars and both icons, which keeps the two views in step
        // after either one is dragged.
        viewModel.volumeState.observe(this) {
            binding.volumeView.volumeSeekBar.progress = it
            binding.volumeView.volumeIcon.setImageResource(it.getLevelLabelRes())
            binding.controlsView.tuningSeekBar.progress = it
            binding.controlsView.volumeIcon.setImageResource(it.getLevelLabelRes())
        }
    }
}
