/*
 * Lists the radio stations a portable device has scanned, runs a scan when opened and lets the
 * user select a station. Launcher.start passes the device uuid in the intent; onCreate resolves
 * the device from DeviceStore, builds the view model and binding, then bindDeviceData starts the
 * scan and wires the observers. Page and list state sit in MutableLiveData fields that are exposed
 * read-only to the layout binding. Device notifications from the view model rebuild the station
 * items with the selected one flagged, while a coroutine advances the progress bar until results
 * arrive or the timeout shows the empty page.
 */
package com.quavorio.portable.radio

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.quavorio.BaseMultiAdapter
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.log.DebugLog
import com.quavorio.widget.AppCompatBaseActivity
import com.galsaza.utils.ClickUtils
import app.databinding.PortableRadioStationListBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import scan.ScanStationListBean
import app.thread.AppDispatchers

class PortableRadioStationListActivity : AppCompatBaseActivity() {

    /**
     * Scanning applies while the progress ticker runs; NotEmpty or Empty is set once results
     * arrive, and Empty is also set when the ticker reaches its end.
     */
    enum class EnumPageStyle {
        Scanning,
        NotEmpty,
        Empty
    }

    private lateinit var binding : PortableRadioStationListBinding
    private var scanJob: Job? = null
    /**
     * Progress ranges from 0 to 100 and persists across updatePageStyle calls; only onCancelled
     * sets it back to 0.
     */
    private var progress = 0
    private var viewModel: PortableRadioViewModel? = null
    private var dialog: RadioActionDialog? = null
    private val handler = Handler(Looper.getMainLooper())

    private val deviceData = MutableLiveData<V2DeviceProxy>()
    private val pageStyleData = MutableLiveData<EnumPageStyle>()
    private val scanCompleted = MutableLiveData<Boolean>()
    private val stationData = MutableLiveData<RadioInfo.Station>()
    private val adapterData = MutableLiveData<BaseMultiAdapter<*>>()
    private val stationListData = MutableLiveData<List<ScanStationListBean>>()
    /**
     * Does nothing until deviceData holds a device. Setting stationData also fires the observer
     * added in bindDeviceData, so the list is rebuilt there as well as here, before the view model
     * activates the station.
     */
    private val stationClickListener = object : StationAdapter.StationClickListener {
        override fun onStationClick(stationBean: ScanStationListBean) {
            deviceData.value?.also { device ->
                stationData.value = stationBean.station
                device.radioInfo?.also { info ->
                    stationListData.value =
                        buildStationItems(info.scannedStationList, stationData.value)
                }
                viewModel?.activeStation(stationBean.station)
            }
        }
    }

    /**
     * Exposed as LiveData so the binding can read these values without being able to set them.
     */
    val adapterLiveData: LiveData<BaseMultiAdapter<*>>
        get() = adapterData

    val pageStyleLiveData: LiveData<EnumPageStyle>
        get() = pageStyleData

    val stationLiveData: LiveData<RadioInfo.Station>
        get() = stationData

    val stationListLiveData: LiveData<List<ScanStationListBean>>
        get() = stationListData

    companion object Launcher {
        /**
         * Returns false without launching when the context is null, the device is null or its uuid
         * is blank; otherwise it returns true after startActivity.
         */
        fun start(
            context: Context?,
            device: V2DeviceProxy?,
        ): Boolean {
            context ?: return false
            val uuid = device?.uuid ?: return false
            if (uuid.isBlank()) return false
            val intent = Intent(context, PortableRadioStationListActivity::class.java).apply {
                putExtra("UUID", uuid)
            }
            context.startActivity(intent)
            return true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The method returns before binding is inflated, so the lateinit binding stays unset and
        // nothing may touch it after finish.
        val device = parseDeviceFromIntent() ?: run {
            DebugLog.error("PortableRadioStationListActivity", "onCreate() >>> fail to find device by uuid")
            finish()
            return
        }
        deviceData.value = device
        val model =
            ViewModelProvider(this, PortableRadioViewModelFactory(device))[PortableRadioViewModel::class.java].apply {
                lifecycle.addObserver(this)
            }
        viewModel = model

        // Setting the lifecycleOwner lets the layout observe the LiveData fields exposed by this
        // activity.
        binding = PortableRadioStationListBinding.inflate(layoutInflater).apply {
            lifecycleOwner = this@PortableRadioStationListActivity
            activity = this@PortableRadioStationListActivity
        }
        // This call must follow the binding assignment, because updatePageStyle writes to the
        // binding views.
        bindDeviceData(binding, device, model)
        setContentView(binding.root)
    }

    private fun bindDeviceData(binding: PortableRadioStationListBinding, device: V2DeviceProxy, viewModel: PortableRadioViewModel) {
        updatePageStyle(false, EnumPageStyle.Scanning)
        // After 300 ms, the scan starts with the current station's radioType, whatever its
        // stationScanStatus is. DAB is used when there is no current station, and no scan starts
        // when radioInfo is null.
        lifecycleScope.launch(AppDispatchers.mainDispatcher) {
            delay(300)
            device.radioInfo?.also { info ->
                info.currentStation?.also {
                    when (it.stationScanStatus) {
                        0 -> viewModel.startRadioScan(it.radioType)
                        2 -> viewModel.startRadioScan(it.radioType)
                        else -> viewModel.startRadioScan(it.radioType)
                    }
                } ?: viewModel.startRadioScan(RadioInfo.Type.DABRadio)
            }
        }
        device.radioInfo?.apply {
            currentStation?.also {
                stationData.value = it
            }
        }
        // The adapter is created once from the initial items; later list changes are published
        // through stationListData.
        val adapter = StationAdapter(
            buildStationItems(device.radioInfo?.scannedStationList, device.radioInfo?.currentStation).toMutableList(),
            this,
            stationClickListener
        )
        adapterData.value = adapter

        viewModel.getRadioInfo().observe(this@PortableRadioStationListActivity) { info ->
            handleRadioInfo(device, info)
        }

        stationLiveData.observe(this@PortableRadioStationListActivity) { station ->
            updateStationList(device, station)
        }
    }

    /**
     * The source list is copied before mapping, and a null list gives an empty result. Example: FM
     * stations at 98.1 and 101.0 with 101.0 selected give flags false and true.
     */
    private fun buildStationItems(stationList: List<RadioInfo.Station>?, selectedStation: RadioInfo.Station?): List<ScanStationListBean> {
        return (stationList?.toList() ?: emptyList()).map { station ->
            ScanStationListBean(station, selectedStation?.let { isSameStation(it, station) } ?: false)
        }
    }

    /**
     * Only DeviceNotify replies are handled. The current station is taken from the device, not
     * from info. A null scannedStationList leaves the page style unchanged, so the progress ticker
     * keeps running.
     */
    private fun handleRadioInfo(device: V2DeviceProxy, info: RadioInfo?) {
        if (info == null) return
        if (info.requestType != RadioInfo.RequestType.DeviceNotify) {
            return
        }

        device.radioInfo?.apply {
            currentStation?.also {
                stationData.value = it
            }
        }

        if (info.functionality == RadioInfo.Command.FunctionalityScanResult || info.functionality == RadioInfo.Command.FunctionalityCurrentRadioList) {
            info.scannedStationList?.also {
                stationListData.value = buildStationItems(it, stationData.value)
                if (it.isNotEmpty()) {
                    updatePageStyle(true, EnumPageStyle.NotEmpty)
                } else {
                    updatePageStyle(true, EnumPageStyle.Empty)
                }
            }
        }
    }

    private fun updateStationList(device: V2DeviceProxy, station: RadioInfo.Station?) {
        stationListData.value = buildStationItems(device.radioInfo?.scannedStationList, station)
    }

    /**
     * Fades the view from fully opaque to transparent over 1000 ms and disables it.
     */
    private fun View.hideWithFade() {
        fadeOut(this, 1f, 0f, 1000)
        isEnabled = false
    }

    /**
     * A view that is already GONE is left alone. Otherwise it becomes GONE as soon as the
     * animation starts.
     */
    private fun fadeOut(view: View, startAlpha: Float, endAlpha: Float, duration: Long) {
        if (view.visibility == View.GONE) return
        val animation: Animation = AlphaAnimation(startAlpha, endAlpha).apply {
            this.duration = duration
        }
        view.startAnimation(animation)
        view.visibility = View.GONE
    }

    // DAB stations are matched by name, all others by frequency
    private fun isSameStation(station: RadioInfo.Station, other: RadioInfo.Station): Boolean {
        // The first argument's radioType chooses the rule, so comparing a DAB station with an FM
        // one still compares by name.
        return station.radioType.let {
            if (it == RadioInfo.Type.DABRadio) {
                station.stationName == other.stationName
            } else {
                station.frequency == other.frequency
            }
        }
    }

    /**
     * Returns null, after logging an error, when the uuid extra is missing or blank, or when the
     * store has no V2DeviceProxy for it.
     */
    private fun parseDeviceFromIntent(): V2DeviceProxy? {
        val uuid = intent.getStringExtra("UUID")
        if (uuid.isNullOrBlank()) {
            DebugLog.error("PortableRadioStationListActivity", "parseBundle() >>> missing uuid")
            return null
        }

        return (DeviceStore.findDevice(uuid) as? V2DeviceProxy).apply {
            this ?: DebugLog.error("PortableRadioStationListActivity", "parseBundle() >>> can't find one device based on uuid:${uuid}")
            DebugLog.debug("PortableRadioStationListActivity", "parseBundle() >>> init with device[${this?.uuid}]")
        }
    }

    /**
     * Each tick lasts 100000 / 100 = 1000 ms, so a scan that gets no result shows Empty after
     * about 100 s. Cancelling the previous job first keeps only one ticker running.
     */
    private fun updatePageStyle(isScanCompleted: Boolean, pageStyle: EnumPageStyle) {
        val timeout = 100000L
        val max = 100
        val progressInterval = timeout / max
        scanJob?.cancel()

        pageStyleData.value = pageStyle
        // On completion, the bar is filled, the status and content views are hidden and the bar
        // fades out.
        if (isScanCompleted) {
            binding.loadingBar.progress = 100
            binding.statusView.visibility = View.GONE
            binding.contentView.visibility = View.GONE
            binding.loadingBar.hideWithFade()
            return
        }

        binding.loadingBar.visibility = View.VISIBLE
        // Advance the progress bar once per interval; reaching the end means the scan timed out
        scanJob = lifecycleScope.launch(AppDispatchers.mainDispatcher) {
            while (isActive) {
                if (progress < max) {
                    progress += 1
                    binding.loadingBar.progress = progress
                } else {
                    progress = max
                    binding.loadingBar.progress = progress
                    binding.loadingBar.hideWithFade()
                    pageStyleData.value = EnumPageStyle.Empty
                    scanJob?.cancel()
                }
                delay(progressInterval)
            }
        }
    }

    /**
     * Stops the device scan, clears the scanned list in the view model and cancels the ticker
     * before finishing.
     */
    fun exitActivity() {
        viewModel?.stopRadioScan()
        viewModel?.clearScannedStationList()
        handler.removeCallbacksAndMessages(null)
        scanJob?.cancel()
        finish()
    }

    /**
     * Fast repeated taps are ignored. Any dialog already open is dismissed before the new one
     * replaces it.
     */
    fun showRadioDialog() {
        if (ClickUtils.isFastClick()) return
        deviceData.value?.also { device ->
            dialog?.dismiss()
            dialog = RadioActionDialog(
                this,
                object : RadioActionDialog.RadioActionListener {
                    override fun onConfirmed() {
                        dialog?.dismiss()
                    }

                    // Cancelling starts a fresh scan: it empties the list, resets progress to 0,
                    // restarts the ticker and scans with the device's currentRadioType.
                    override fun onCancelled() {
                        dialog?.dismiss()
                        viewModel?.clearScannedStationList()
                        stationListData.value = ArrayList()
                        adapterData.value?.notifyDataSetChanged()
                        progress = 0
                        binding.loadingBar.progress = progress
                        updatePageStyle(false, EnumPageStyle.Scanning)
                        viewModel?.startRadioScan(device.radioInfo?.currentRadioType)
                    }
                })
            dialog?.show()
        }
    }

    /**
     * Back presses go to exitActivity, which ends the activity with finish instead of calling
     * super.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        exitActivity()
    }
}
