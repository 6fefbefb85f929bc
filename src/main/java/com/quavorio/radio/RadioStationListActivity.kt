/*
 * Shows the radio stations that a CalvoLinDevice has scanned, with a timed progress bar while a
 * scan runs and a page style of Scanning, NotEmpty or Empty. A caller opens it through start with
 * the device's UUID, and onCreate looks the device up, builds the view model and binding, then
 * calls dataBindingRadioInfo. After a 300 ms delay that method either starts a scan or reads
 * cached stations. Scan results arrive as DeviceNotify states from the view model and become
 * ScanStationListBean items that mark the selected station. Clicks, notifications and startup all
 * set the selected station, and every change to it rebuilds the item list.
 */
package com.quavorio.radio

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AlphaAnimation
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.databinding.RadioStationListBinding
import app.model.ScanStationListBean
import app.thread.AppDispatchers
import com.quavorio.BaseMultiAdapter
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.log.DebugLog
import com.quavorio.widget.AppCompatBaseActivity
import com.galsaza.utils.ClickUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class RadioStationListActivity : AppCompatBaseActivity() {
    companion object {
        /**
         * Returns false without starting anything when the context is null or the device has no
         * non-blank UUID, so callers can tell whether the screen opened.
         */
        fun start(context: Context?, device: CalvoLinDevice?): Boolean {
            if (context == null) {
                return false
            }

            val uuid = device?.uuid
            if (uuid == null || uuid.isBlank()) {
                return false
            }

            val intent = Intent(context, RadioStationListActivity::class.java).apply {
                // The UUID is the only thing passed on; onCreate re-reads it under the same "UUID"
                // key and resolves the device through DeviceStore.
                putExtra("UUID", uuid)
            }
            context.startActivity(intent)
            return true
        }
    }

    enum class EnumPageStyle {
        Scanning,
        NotEmpty,
        Empty
    }

    private lateinit var binding: RadioStationListBinding
    private var viewModel: RadioViewModel? = null
    private var scanJob: Job? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    private var stationDialog: ActionDialog? = null

    private val deviceLiveData = MutableLiveData<CalvoLinDevice?>()
    val adapterLiveData : LiveData<BaseMultiAdapter<*>> get() = _adapterLiveData
    private val _adapterLiveData = MutableLiveData<BaseMultiAdapter<*>>()
    val pageStyleLiveData : LiveData<EnumPageStyle> get() = _pageStyleLiveData
    private val _pageStyleLiveData = MutableLiveData<EnumPageStyle>()
    private val scanCompletedLiveData = MutableLiveData<Boolean>()

    val selectedStationLiveData : LiveData<RadioInfo.Station> get() = _selectedStationLiveData
    private val _selectedStationLiveData = MutableLiveData<RadioInfo.Station>()

    val stationListLiveData : LiveData<List<ScanStationListBean>> get() = _stationListLiveData
    private val _stationListLiveData = MutableLiveData<List<ScanStationListBean>>()

    /**
     * DAB stations match by name and all other types match by frequency. For example, two FM
     * stations on the same frequency count as the same station even if their names differ.
     */
    private fun RadioInfo.Station.isSameStation(other: RadioInfo.Station): Boolean =
        if (radioType == RadioInfo.Type.DABRadio) stationName == other.stationName
        else frequency == other.frequency

    /**
     * Needs the device to be loaded first. It marks the tapped station as selected, rebuilds the
     * list from the device's own scanned stations, and then asks the view model to tune to it.
     */
    private val stationClickListener = object : StationAdapter.StationClickListener {
        override fun onStationClick(stationBean: ScanStationListBean) {
            val device = deviceLiveData.value ?: return
            _selectedStationLiveData.value = stationBean.station
            device.radioInfo?.run {
                _stationListLiveData.value = buildStationItems(scannedStationList,_selectedStationLiveData.value)
            }
            viewModel?.activeStation(stationBean.station)
        }
    }

    /**
     * A null list gives an empty result, and a null selection leaves every item unselected.
     */
    private fun buildStationItems(
        stationList: List<RadioInfo.Station>?,
        selectedStation: RadioInfo.Station?
    ): List<ScanStationListBean> = (stationList ?: emptyList()).map { station ->
        ScanStationListBean(
            station = station,
            isSelected = selectedStation?.isSameStation(station) ?: false
        )
    }

    private fun dataBindingRadioInfo(
        binding: RadioStationListBinding,
        device: CalvoLinDevice,
        viewModel: RadioViewModel
    ) {
        // Starts the progress timer before anything is requested, so the page shows Scanning until
        // a scan result or the timeout changes it.
        updatePageState(false, EnumPageStyle.Scanning)

        lifecycleScope.launch(AppDispatchers.mainDispatcher) {
            // The request is sent 300 ms later on the main dispatcher. If the device has no
            // radioInfo, nothing is requested and only the timer runs.
            delay(300)
            device.radioInfo?.let { radioInfo ->
                val currentStation = radioInfo.currentStation
                if (currentStation != null) {
                    // 扫描状态为 0 或 2 时重新扫描，否则读取已缓存的电台
                    if (currentStation.stationScanStatus == 0 ||
                        currentStation.stationScanStatus == 2
                    ) {
                        viewModel.startRadioScan(currentStation.radioType)
                    } else {
                        viewModel.getCachedScanStations(currentStation)
                    }
                } else {
                    // With no current station, the scan falls back to the FM band.
                    viewModel.startRadioScan(RadioInfo.Type.FMRadio)
                }
            }
        }

        device.radioInfo?.currentStation?.let {
            _selectedStationLiveData.value = it
        }

        // The first list comes from whatever stations the device already holds, before any scan
        // result arrives.
        val stationItems: List<ScanStationListBean> = buildStationItems(device.radioInfo?.scannedStationList, device.radioInfo?.currentStation)

        val adapter : StationAdapter = StationAdapter(stationItems, this,stationClickListener)
        _adapterLiveData.value = adapter

        // Only device-pushed states are handled. The selection is refreshed from the device first,
        // so the list built below marks the current station.
        viewModel.radioInfoState.observe(this) { state ->
            if (state != null && state.requestType == RadioInfo.RequestType.DeviceNotify) {
                device.radioInfo?.currentStation?.let {
                    _selectedStationLiveData.value = it
                }
                if (state.functionality == RadioInfo.Command.FunctionalityScanResult) {
                    // A scan result with a null list is ignored, which leaves the timer running.
                    // An empty list ends the scan with the Empty style.
                    state.scannedStationList?.run {
                        _stationListLiveData.value = buildStationItems(this, _selectedStationLiveData.value)
                        if (size > 0) {
                            // 扫描结果不为空
                            updatePageState(true, EnumPageStyle.NotEmpty)
                        } else {
                            // 扫描结果为空
                            updatePageState(true, EnumPageStyle.Empty)
                        }
                    }
                }
            }
        }

        // Any change of selection, from a click, a notification or startup, rebuilds the items
        // from the device's scanned list with the new station marked.
        selectedStationLiveData.observe(this){
            _stationListLiveData.value = buildStationItems(device.radioInfo?.scannedStationList, it)
        }
    }

    private fun animateAlpha(
        view: View,
        fromAlpha: Float,
        toAlpha: Float,
        duration: Long
    ) {
        // Returns early if the view is already GONE, so repeated fades do nothing.
        if (view.visibility == View.GONE) return
        val anim = AlphaAnimation(fromAlpha, toAlpha).apply {
            this.duration = duration
        }
        view.startAnimation(anim)
        view.visibility = View.GONE
    }

    private fun fadeOutView(view: View) {
        animateAlpha(view, 1.0f, 0.0f, 1000)
        // The view is disabled even when it was already hidden.
        view.isEnabled = false
    }

    private fun parseDeviceFromIntent(): CalvoLinDevice? {
        val uuid = intent.getStringExtra("UUID")
        if (uuid.isNullOrBlank()) {
            DebugLog.error("RadioStationListActivity", "parseBundle() >>> missing uuid")
            return null
        }

        // A UUID that resolves to nothing, or to a device that is not a CalvoLinDevice, gives
        // null, and onCreate then finishes the activity.
        val device = DeviceStore.findDeviceByUuid(uuid) as? CalvoLinDevice
        if (device == null) {
            DebugLog.error(
                "RadioStationListActivity",
                "parseBundle() >>> can't find one device based on uuid:$uuid"
            )
        }
        DebugLog.debug(
            "RadioStationListActivity",
            "parseBundle() >>> init with device[${device?.uuid}]"
        )
        return device
    }

    /**
     * Kept between calls of updatePageState and reset only by the rescan dialog, so a new Scanning
     * call carries on from the earlier value.
     */
    private var scanProgress: Int = 0

    private fun updatePageState(
        isScanCompleted: Boolean,
        pageStyle: EnumPageStyle
    ) {
        val step = 100
        val maxProgre = 100
        // 100 * 1000 / 100 = 1000 ms per step. Starting from 0, the bar reaches 100 after about
        // 100 seconds, and on the next tick the page times out to Empty.
        val timeMillis: Long = 100 * 1000 / step.toLong() // 总计 100 * 1000 毫秒, 平均每次刷新的毫秒间隔数

        // Any earlier timer is cancelled first, so only one loop updates the bar at a time.
        scanJob?.cancel()
        _pageStyleLiveData.value = pageStyle
        // A finished scan jumps the bar to 100, hides both text views and fades the bar out.
        if (isScanCompleted) {
            binding.progressBar.progress = maxProgre
            binding.subtitleText.visibility = View.GONE
            binding.titleText.visibility = View.GONE
            fadeOutView(binding.progressBar)
        } else {
            binding.progressBar.visibility = View.VISIBLE
            scanJob = lifecycleScope.launch(AppDispatchers.mainDispatcher) {
                while (isActive) {
                    if (scanProgress < maxProgre) {
                        scanProgress += 1
                        binding.progressBar.progress = scanProgress
                    } else {
                        scanProgress = 100
                        binding.progressBar.progress = scanProgress
                        fadeOutView(binding.progressBar)
                        _pageStyleLiveData.value = EnumPageStyle.Empty
                        scanJob?.cancel()
                    }
                    delay(timeMillis)
                }
            }
        }
    }

    /**
     * Stops the device scan and clears the view model's results before finishing, so nothing keeps
     * scanning once the screen is gone.
     */
    fun exitScreen() {
        viewModel?.stopRadioScan()
        viewModel?.clearScannedStationList()
        mainHandler.removeCallbacksAndMessages(null)
        scanJob?.cancel()
        finish()
    }

    fun showStationDialog() {
        // Taps that come too quickly after the previous one are ignored.
        if (ClickUtils.isFastClick()) { // 防抖动
            return
        }

        val device = deviceLiveData.value ?: return
        // Any dialog that is already open is closed before a new one replaces it.
        stationDialog?.dismiss()

        stationDialog = ActionDialog(this, object : ActionDialog.ActionListener {
            override fun onPrimary() {
                stationDialog?.dismiss()
            }

            // The secondary action starts a fresh scan. It clears both the view model's list and
            // this screen's list, resets the bar to 0 and restarts the timer, so the full 100
            // second timeout applies again.
            override fun onSecondary() {
                stationDialog?.dismiss()
                viewModel?.clearScannedStationList()

                // 手动清理已有的数据
                _stationListLiveData.value = ArrayList()
                _adapterLiveData.value?.notifyDataSetChanged()

                scanProgress = 0
                binding.progressBar.progress = scanProgress
                updatePageState(false, EnumPageStyle.Scanning)
                viewModel?.startRadioScan(device.radioInfo?.currentRadioType)
            }
        })
        stationDialog?.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the device cannot be found, the activity finishes before a view model or layout is
        // created.
        val device = parseDeviceFromIntent() ?: run {
            DebugLog.error(
                "RadioStationListActivity",
                "onCreate() >>> fail to find device by uuid"
            )
            finish()
            return
        }

        deviceLiveData.value = device
        val viewModelFactory = RadioViewModelFactory(device)
        val vewModelProvider = ViewModelProvider(this, viewModelFactory)
        val viewModel = vewModelProvider.get(RadioViewModel::class.java)
        // The view model is registered as a lifecycle observer of this activity, so it receives
        // this screen's lifecycle events.
        lifecycle.addObserver(viewModel)
        this.viewModel = viewModel
        binding = RadioStationListBinding.inflate(layoutInflater).apply {
            // Setting the lifecycle owner lets the layout follow the LiveData it binds, and the
            // activity is handed to the layout as a binding variable.
            lifecycleOwner = this@RadioStationListActivity
            activity = this@RadioStationListActivity
        }
        // Runs before setContentView. It only needs the inflated binding, whose progress bar and
        // text views it already updates.
        dataBindingRadioInfo(binding, device, viewModel)
        setContentView(binding.root)
    }

    @Deprecated("Deprecated in Java", ReplaceWith("exitScreen()"))
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // The back press goes only through exitScreen, which does the same cleanup and then calls
        // finish itself.
        exitScreen()
    }
}
