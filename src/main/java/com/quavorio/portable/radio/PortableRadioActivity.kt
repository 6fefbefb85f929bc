/*
 * Shows and controls the radio of one connected device, found by the UUID passed in the starting
 * intent. onCreate resolves the device, creates a PortableRadioViewModel bound to it and inflates
 * a data-bound layout that reads this activity's LiveData fields. Radio info from the view model
 * flows through onRadioInfoChanged into updateCurrentStationView, which sets those fields. Button
 * handlers either send commands through the view model or open dialogs and the station list. Two
 * volume seek bars, each with its own listener, send volume on release and are both synced from
 * the view model's volume LiveData.
 */
package com.quavorio.portable.radio

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.map
import app.databinding.PortableRadioActivityBinding
import app.ids.DrawableRes
import scan.ScanStationListBean
import app.thread.AppDispatchers
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import com.quavorio.connect.isDisconnected
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.home.HomePagesActivity
import com.quavorio.log.DebugLog
import com.quavorio.music.player.getLevelLabelRes
import com.quavorio.widget.AppCompatBaseActivity
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PortableRadioActivity : AppCompatBaseActivity() {

    /**
     * LOADING is set in onCreate and is replaced only when station info arrives for an FM or DAB
     * station.
     */
    enum class EnumPageStyle { LOADING, FM, DAB }

    private var device: BaseDevice<*, *, *, *, *, *>? = null
    private var viewModel: PortableRadioViewModel? = null
    private var binding: PortableRadioActivityBinding? = null
    private var presetDialog: PresetListDialog? = null
    private var stationDialog: RadioActionDialog? = null
    private var frequencyDialog: FrequencyDialog? = null
    private var loadingDialog: LoadingDialog? = null

    /**
     * Holds the device resolved in onCreate; every button handler reads it and returns early while
     * it has no value.
     */
    private val deviceLiveData = MutableLiveData<V2DeviceProxy>()
    val favourite = MutableLiveData<Boolean>()
    val pageStyle = MutableLiveData<EnumPageStyle>()
    /**
     * Recomputed from the device name each time deviceLiveData is set.
     */
    val deviceTitle: LiveData<String?> = deviceLiveData.map { device -> getDeviceTitle(device) }
    val playStateIcon = MutableLiveData<Int>()
    val hasStation = MutableLiveData<Boolean>()
    val presetSelected = MutableLiveData<Boolean>()
    val stationIndexText = MutableLiveData<String>()
    val scanning = MutableLiveData<Boolean>()
    val frequencyText = MutableLiveData<String>()
    val playable = MutableLiveData<Boolean>()
    val dabLabelVisible = MutableLiveData<Boolean>()
    val stationName = MutableLiveData<String>()
    val stationSummary = MutableLiveData<String>()

    companion object {
        private const val TAG = "PortableRadioActivity"

        // Declared as an extension so it can read and write the activity's fields from the
        // companion object.
        @Suppress("FunctionName")
        private fun PortableRadioActivity.onRadioInfoChanged(radioInfo: RadioInfo?) {
            // A null radio info is ignored, so the view keeps its last state.
            radioInfo?.let {
                // While scanning FM, only step results update the view
                if (scanning.value == true && radioInfo.currentRadioType == RadioInfo.Type.FMRadio) {
                    // Any other FM command during a scan is dropped, so the page keeps its
                    // scanning state until a next or previous step result arrives.
                    if (radioInfo.functionality == RadioInfo.Command.FunctionalityNextStation
                        || radioInfo.functionality == RadioInfo.Command.FunctionalityPreviousStation
                    ) {
                        updateCurrentStationView(radioInfo)
                    }
                } else {
                    updateCurrentStationView(radioInfo)
                }
            }
        }

        private fun getDeviceTitle(device: V2DeviceProxy): String? {
            return device.getDeviceName()
        }

        // Returns false without starting anything when the activity is null or the device has no
        // non-blank UUID. With a launcher, the caller gets the result set by closeWithResult.
        // Without one, a plain startActivity is used. The "UUID" extra must match the key read in
        // readDeviceFromIntent.
        fun launch(activity: Activity?, launcher: ActivityResultLauncher<Intent>?, device: V2DeviceProxy?): Boolean {
            activity ?: return false
            val uuid = device?.uuid
            if (uuid.isNullOrBlank()) return false
            val intent = Intent(activity, PortableRadioActivity::class.java).apply {
                putExtra("UUID", uuid)
            }
            launcher?.launch(intent) ?: activity.startActivity(intent)
            return true
        }
    }

    private fun observeRadioInfo(binding: PortableRadioActivityBinding, device: V2DeviceProxy, viewModel: PortableRadioViewModel) {
        // Connection is sampled once here; later disconnects go to the dashboard rather than
        // updating this flag.
        playable.value = viewModel.isDeviceConnected()
        // Seeds the view from the device's cached info so it does not wait for the first LiveData
        // emission.
        device.radioInfo?.let { updateCurrentStationView(it) }
        viewModel.getRadioInfo().observe(this) { radioInfo ->
            onRadioInfoChanged(radioInfo)
        }
        lifecycleScope.launch(AppDispatchers.mainDispatcher) {
            // flowWithLifecycle collects only while the activity is at least STARTED, so a
            // disconnect seen in the background takes effect once the activity is visible again.
            viewModel.connectionStatus
                .flowWithLifecycle(lifecycle)
                .collect { status ->
                    if (status.isDisconnected()) {
                        HomePagesActivity.resumeDashboard(this@PortableRadioActivity)
                    }
                }
        }
    }

    private fun bindSeekBars(
        binding: PortableRadioActivityBinding,
        device: V2DeviceProxy,
        viewModel: PortableRadioViewModel
    ) {
        // Both panels show the same device volume, each with its own level icon.
        val volume = device.getVolume()
        binding.secondPanel.volumeSeekBar.progress = volume
        binding.secondPanel.pauseImage.setImageResource(volume.getLevelLabelRes())

        binding.firstPanel.eqLayout.progress = volume
        binding.firstPanel.stopImage.setImageResource(volume.getLevelLabelRes())

        // Each listener changes only its own bar's icon while dragging. The other bar catches up
        // when the view model's volume LiveData emits.
        binding.secondPanel.volumeSeekBar.setOnSeekBarChangeListener(PrimarySeekListener(binding, viewModel))
        binding.firstPanel.eqLayout.setOnSeekBarChangeListener(SecondarySeekListener(binding, viewModel))

        viewModel.getVolume().observe(this) { newVolume ->
            updateSeekBars(binding, newVolume)
        }
    }

    @Suppress("FunctionName")
    private fun updateSeekBars(binding: PortableRadioActivityBinding, newVolume: Int) {
        // Setting progress from code reaches the listeners with fromUser false, which they ignore,
        // so this does not send volume back to the device.
        binding.secondPanel.volumeSeekBar.progress = newVolume
        binding.secondPanel.pauseImage.setImageResource(newVolume.getLevelLabelRes())
        binding.firstPanel.eqLayout.progress = newVolume
        binding.firstPanel.stopImage.setImageResource(newVolume.getLevelLabelRes())
    }

    /**
     * Matches the station's stationIndex against the preset list. For example, an FM station with
     * stationIndex 3 returns the preset whose stationIndex is 3. It returns null for a null
     * station, no presets, a missing type or index, or a type other than FM or DAB.
     */
    private fun findPresetStation(
        station: RadioInfo.Station?,
        radioInfo: RadioInfo
    ): RadioInfo.Station? {
        station ?: return null
        val presets = radioInfo.presetStationList
        if (presets.isNullOrEmpty()) return null
        val type = station.radioType ?: return null
        if (type != RadioInfo.Type.FMRadio && type != RadioInfo.Type.DABRadio) return null
        val presetIndex = station.stationIndex?.toInt() ?: return null
        return presets.firstOrNull { preset -> preset.stationIndex == presetIndex }
    }

    /**
     * Only a DAB current station changes the label; otherwise the last value stays. The label is
     * shown when the name is null or blank and the scan status is 0 or 2.
     */
    private fun updateDabLabel(radioInfo: RadioInfo) {
        val station = radioInfo.currentStation ?: return
        if (station.radioType != RadioInfo.Type.DABRadio) return
        val scanStatusMatches = station.stationScanStatus == 0
            || station.stationScanStatus == 2
        dabLabelVisible.value = station.stationName.isNullOrBlank() && scanStatusMatches
    }

    private fun hasPresetStation(station: RadioInfo.Station?, radioInfo: RadioInfo): Boolean {
        return findPresetStation(station, radioInfo) != null
    }

    /**
     * Returns null, after logging, when the UUID extra is missing or blank or no device matches
     * it; onCreate then finishes.
     */
    private fun readDeviceFromIntent(): V2DeviceProxy? {
        val uuid = intent.getStringExtra("UUID")
        if (uuid.isNullOrBlank()) {
            DebugLog.error(TAG, "parseBundle() >>> missing uuid")
            return null
        }
        val found = DeviceStore.findV2Device(uuid)
        if (found == null) {
            DebugLog.error(TAG, "parseBundle() >>> can't find one device based on uuid:$uuid")
        }
        DebugLog.debug(TAG, "parseBundle() >>> init with device[${found?.uuid}]")
        return found
    }

    /**
     * Yields the matched preset's index, or null when findPresetStation finds none, which clears
     * the index text.
     */
    private fun getPresetIndex(station: RadioInfo.Station?, radioInfo: RadioInfo): Int? {
        return findPresetStation(station, radioInfo)?.stationIndex?.toInt()
    }

    @Suppress("FunctionName")
    private fun
            PortableRadioActivity.showLoadingDialog() {
        // The dialog is created once and reused. It is shown only when not already added, so
        // repeated calls do not stack it.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog()
        }
        if (loadingDialog?.isAdded == false) {
            loadingDialog?.showLoading(this@showLoadingDialog.supportFragmentManager)
        }
        // Each call starts its own timer, and the dialog is dismissed two seconds later whether or
        // not new radio info has arrived.
        lifecycleScope.launch(AppDispatchers.mainDispatcher) {
            delay(2_000L)
            loadingDialog?.dismissAllowingStateLoss()
        }
    }

    @Suppress("FunctionName")
    private fun updateCurrentStationView(radioInfo: RadioInfo) {
        // The preset flags below are set even when the current station is null; they become false
        // and null in that case.
        updateDabLabel(radioInfo)
        DebugLog.debug(TAG, "updateCurrentStationView >>> radioInfo: $radioInfo")
        presetSelected.value = hasPresetStation(radioInfo.currentStation, radioInfo)
        stationIndexText.value = getPresetIndex(radioInfo.currentStation, radioInfo)?.toString()
        val station = radioInfo.currentStation
        if (station != null) {
            // Any received station ends a scan started by stopRadio or releaseRadio.
            scanning.value = false
            when (station.radioType) {
                RadioInfo.Type.FMRadio -> {
                    pageStyle.value = EnumPageStyle.FM
                    val frequency = station.frequency
                    if (frequency != null) {
                        hasStation.value = true
                        // For example, a station whose frequency is 98.1 shows the text produced
                        // by formatFrequency(98.1f).
                        frequencyText.value = ScanStationListBean.formatFrequency(frequency.toFloat())
                    } else {
                        hasStation.value = false
                    }
                }

                RadioInfo.Type.DABRadio -> {
                    pageStyle.value = EnumPageStyle.DAB
                    val name = station.stationName
                    if (name != null) {
                        // A blank DAB name counts as no station, but the blank name is still
                        // stored.
                        hasStation.value = name.isNotBlank()
                        stationName.value = name
                    } else {
                        hasStation.value = false
                    }
                }

                else -> Unit
            }
            // A null state shows the stop icon. The next line also clears hasStation, overriding
            // what the FM or DAB branch set.
            station.state?.let {
                when (it) {
                    RadioInfo.State.Playing -> playStateIcon.value = DrawableRes.playIcon
                    RadioInfo.State.Stopped -> playStateIcon.value = DrawableRes.stopIcon
                }
            } ?: run { playStateIcon.value = DrawableRes.stopIcon }
            station.state ?: run { hasStation.value = false }
        }
    }

    fun closeWithResult() {
        // The result code 1111 reaches a caller that used a launcher in launch.
        setResult(1111)
        finish()
    }

    fun openStationList() {
        deviceLiveData.value?.run {
            PortableRadioStationListActivity.start(this@PortableRadioActivity, this)
        }
    }

    /**
     * Any open preset dialog is dismissed first, even if a later check returns early. The dialog
     * only opens when the device, its radio info, the view model and the assembled preset list are
     * all non-null.
     */
    fun showPresetDialog(favouriteNow: Boolean) {
        presetDialog?.dismiss()
        val currentDevice = deviceLiveData.value ?: return
        val currentRadio = currentDevice.radioInfo ?: return
        val activeViewModel = viewModel ?: return
        val presets = activeViewModel.assemblePresetStations(currentRadio.presetStationList) ?: return
        val dialog = PresetListDialog(
            context = this,
            presetStationList = presets,
            currentStation = currentRadio.currentStation
        )
        presetDialog = dialog
        dialog.setPresetListener(
            object : PresetListDialog.PresetListener {
                override fun onPresetCancelled() {
                    presetDialog?.dismiss()
                }

                override fun onPresetConfirmed(station: RadioInfo.Station?) {
                    viewModel?.addPresetStation(station)
                    presetDialog?.dismiss()
                }
            }
        )
        dialog.show()
    }

    fun tuneDown() {
        val currentDevice = deviceLiveData.value ?: return
        val currentRadio = currentDevice.radioInfo ?: return
        // The station sent to the view model comes from deepCopy() of the radio info, not from the
        // device's own object.
        val radioCopy = currentRadio.deepCopy()
        val station = radioCopy.currentStation ?: return
        // The start point is the frequency currently displayed, parsed and rounded to two
        // decimals, not the stored station frequency. Non-numeric text makes toBigDecimal throw.
        val frequencyText = binding?.secondPanel?.statusText?.text?.toString() ?: return
        val setting = radioCopy.setting ?: return
        val start = setting.startFrequency!!
        val end = setting.endFrequency!!
        val step = setting.manualSeekStep!!
        var currentFrequency = frequencyText.toBigDecimal().setScale(2, RoundingMode.HALF_UP).toFloat()
        // Wrap around to the top of the band
        if (currentFrequency <= start) {
            currentFrequency = end + step
        }
        // Rounding to two decimals removes float error from the subtraction, such as 98.1 minus
        // 0.1 giving 97.99999.
        station.frequency = BigDecimal((currentFrequency - step).toDouble())
            .setScale(2, RoundingMode.HALF_UP)
            .toFloat()
        viewModel?.activeStation(station)
    }

    fun tuneUp() {
        val currentDevice = deviceLiveData.value ?: return
        val currentRadio = currentDevice.radioInfo ?: return
        val radioCopy = currentRadio.deepCopy()
        val station = radioCopy.currentStation ?: return
        val frequencyText = binding?.secondPanel?.statusText?.text?.toString() ?: return
        val setting = radioCopy.setting ?: return
        val start = setting.startFrequency!!
        val end = setting.endFrequency!!
        val step = setting.manualSeekStep!!
        // Same parsing as tuneDown; for example, a displayed 98.00 with step 0.1 gives 98.1.
        var currentFrequency = frequencyText.toBigDecimal().setScale(2, RoundingMode.HALF_UP).toFloat()
        // Wrap around to the bottom of the band
        if (currentFrequency >= end) {
            // For example, with start 87.5, end 108.0 and step 0.1, a displayed 108.00 becomes
            // 87.4, and adding the step gives 87.5.
            currentFrequency = start - step
        }
        station.frequency = BigDecimal((currentFrequency + step).toDouble())
            .setScale(2, RoundingMode.HALF_UP)
            .toFloat()
        viewModel?.activeStation(station)
    }

    fun showFrequencyDialog() {
        val currentDevice = deviceLiveData.value ?: return
        val currentRadio = currentDevice.radioInfo ?: return
        frequencyDialog?.dismiss()
        // The listener is attached after show(). All three callbacks send the chosen station to
        // the view model.
        val dialog = FrequencyDialog(this, currentRadio)
        frequencyDialog = dialog
        dialog.show()
        dialog.setStationListener(
            object : FrequencyDialog.StationListener {
                override fun onStepUp(newStation: RadioInfo.Station) {
                    viewModel?.activeStation(newStation)
                }

                override fun onStepDown(newStation: RadioInfo.Station) {
                    viewModel?.activeStation(newStation)
                }

                override fun onValueChanged(newStation: RadioInfo.Station) {
                    viewModel?.activeStation(newStation)
                }
            }
        )
    }

    fun stopRadio() {
        val currentDevice = deviceLiveData.value ?: return
        currentDevice.radioInfo ?: return
        // Requests the next station and puts the page in scanning mode. While scanning, FM updates
        // other than next or previous results are dropped, and the mode ends when station info
        // arrives.
        viewModel?.switchToNextStation()
        hasStation.value = false
        scanning.value = true
        presetSelected.value = false
    }

    fun togglePlayback() {
        val currentDevice = deviceLiveData.value ?: return
        // Playback toggles from the cached station state; nothing happens when the state is
        // unknown.
        val state = currentDevice.radioInfo?.currentStation?.state ?: return
        when (state) {
            RadioInfo.State.Playing -> viewModel?.stopStation()
            RadioInfo.State.Stopped -> viewModel?.playStation()
        }
    }

    fun releaseRadio() {
        val currentDevice = deviceLiveData.value ?: return
        currentDevice.radioInfo ?: return
        // Mirrors stopRadio but requests the previous station.
        viewModel?.switchToPrevStation()
        hasStation.value = false
        scanning.value = true
        presetSelected.value = false
    }

    fun showStationMenu() {
        val currentDevice = deviceLiveData.value ?: return
        val station = currentDevice.radioInfo?.currentStation ?: return
        val scanStatus = station.stationScanStatus
        // Scan statuses other than 0 and 2 go straight to the station list. Otherwise a dialog
        // opens, where cancel opens the list and confirm only closes the dialog.
        if (scanStatus != 0 && scanStatus != 2) {
            PortableRadioStationListActivity.start(this, currentDevice)
            return
        }
        stationDialog?.dismiss()
        val dialog = RadioActionDialog(
            activity = this,
            eventListener = object : RadioActionDialog.RadioActionListener {
                override fun onConfirmed() {
                    stationDialog?.dismiss()
                }

                override fun onCancelled() {
                    stationDialog?.dismiss()
                    PortableRadioStationListActivity.start(this@PortableRadioActivity, currentDevice)
                }
            }
        )
        stationDialog = dialog
        dialog.show()
    }

    fun switchRadioType() {
        // The loading dialog is shown before the checks below, so it appears, and auto-dismisses
        // after two seconds, even when no switch is sent.
        showLoadingDialog()
        val currentDevice = deviceLiveData.value ?: return
        val radioType = currentDevice.radioInfo?.currentRadioType ?: return
        // Toggles between FM and DAB; any other type sends nothing.
        when (radioType) {
            RadioInfo.Type.FMRadio -> viewModel?.switchRadioType(RadioInfo.Type.DABRadio)
            RadioInfo.Type.DABRadio -> viewModel?.switchRadioType(RadioInfo.Type.FMRadio)
        }
    }

    override fun shouldInterceptBack(): Boolean {
        DebugLog.debug(TAG, "handleBackPressed() >>>")
        // Back always closes through closeWithResult, so the caller receives code 1111.
        closeWithResult()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity finishes before any view model or layout is created when no device is
        // found.
        val resolvedDevice = readDeviceFromIntent()
        if (resolvedDevice == null) {
            DebugLog.error(TAG, "onCreate() >>> fail to find device by uuid")
            finish()
            return
        }
        device = resolvedDevice
        deviceLiveData.value = resolvedDevice
        pageStyle.value = EnumPageStyle.LOADING

        val activeViewModel = ViewModelProvider(
            this,
            PortableRadioViewModelFactory(resolvedDevice)
        )[PortableRadioViewModel::class.java]
        // The view model is registered as a lifecycle observer here and removed in onDestroy. The
        // radio info refresh is requested before the layout exists.
        lifecycle.addObserver(activeViewModel)
        viewModel = activeViewModel
        activeViewModel.refreshRadioInfo()

        val binding = PortableRadioActivityBinding.inflate(layoutInflater)
        // The layout binds to the public LiveData fields and click handlers of this activity.
        // Setting a lifecycle owner is what lets those LiveData values update the views.
        binding.activity = this
        binding.lifecycleOwner = this
        this.binding = binding
        // The binding is stored before the seek bars are wired, because tuneDown and tuneUp read
        // the status text through it.
        bindSeekBars(binding, resolvedDevice, activeViewModel)
        observeRadioInfo(binding, resolvedDevice, activeViewModel)
        setContentView(binding.root)
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel?.let { lifecycle.removeObserver(it) }
    }

}
