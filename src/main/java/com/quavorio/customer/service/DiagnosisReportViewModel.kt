/*
 * Drives the diagnosis report screen. It keeps a LiveData list of combined devices in single or Go
 * role, seeded on resume from stored and offline-cached devices and then refreshed by scan
 * results. A tap on a row either requests a report id or copies an existing one. A request
 * schedules a 30 s ReportTimeoutTask on the main looper, and either that task or the device's
 * DiagnosisStatusListener callback reaches processDiagnosisStatus. That method shows the result or
 * an error toast and clears the pending device, listener and timeout for that uuid. The scan
 * observer is attached only between onResume and onPause.
 */
package com.quavorio.customer.service

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.R
import com.quavorio.EventUtils.Dimension.EnumCustomServiceOptionSelected
import com.quavorio.EventUtils.Dimension.EnumDiActionType
import com.quavorio.FirebaseEventManager
import com.quavorio.isCachedLocally
import com.quavorio.isDiagnosisReportSupported
import com.quavorio.isSingleOrGoRole
import com.quavorio.command.one.bean.DiagnosisStatusResponse
import com.quavorio.discover.DeviceScanManager
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.info.EnumProductLine
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.galsaza.app.ZentaliaApplication
import app.thread.AppDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.device.listener.DeviceListener
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

/**
 * Also a lifecycle observer, so onResume and onPause run only if the activity registers it with
 * its lifecycle. The activity is held weakly so this object doesn't keep a finished screen
 * reachable.
 */
class DiagnosisReportViewModel(weakActivity: WeakReference<DiagnosisReportActivity>) : ViewModel(), DefaultLifecycleObserver {

    /**
     * Rows shown on screen. onResume and the scan observer write them on the main dispatcher, and
     * they are re-posted unchanged after a successful status so observers redraw.
     */
    internal val devicesLiveData: MutableLiveData<List<BaseDevice<*, *, *, *, *, *>>> = MutableLiveData()
    internal val activityRef: WeakReference<DiagnosisReportActivity> = weakActivity
    internal val errorTypeLiveData: MutableLiveData<ErrorType> = MutableLiveData(ErrorType.None)
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Net count of error toasts: error types add 1 and every other type subtracts 1 (see
     * setErrorToastType).
     */
    private val errorCount = AtomicInteger()
    /**
     * Devices with a report request in flight. onGenerateReportId's 30 s guard looks here, and
     * processDiagnosisStatus removes the device when the request ends.
     */
    internal var devices = CopyOnWriteArrayList<CombinedDevice>()
    /**
     * Status listeners keyed by uuid; processDiagnosisStatus detaches the first one for a uuid
     * from its device and drops it.
     */
    internal var diagnosisListeners = CopyOnWriteArrayList<DiagnosisStatusListener>()
    /**
     * Pending 30 s timeouts posted on mainHandler, cancelled and dropped when a status for the
     * same uuid is processed.
     */
    private var timeoutTasks = CopyOnWriteArrayList<ReportTimeoutTask>()

    private val hmDeviceObserver = object : DiscoverListener {

        private var lastDevicesUpdateTime = 0L

        override fun onDevicesFound(devices: List<BaseDevice<*, *, *, *, *, *>>) {
            // Refresh only when this update comes 5 seconds or more after the last refresh
            if (lastDevicesUpdateTime + 5 * 1000 <= System.currentTimeMillis()) {
                lastDevicesUpdateTime = System.currentTimeMillis()
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    // Here devices is the callback's parameter, not the pending-request field.
                    val supportDiagnosisReport = devices.filterIsInstance<CombinedDevice>()
                        .filter { it.isSingleOrGoRole }
                    // Starts the feature queries in the background and returns at once, so the
                    // list is published before they finish.
                    supportDiagnosisReport.getFeatureSupport()
                    devicesLiveData.value = supportDiagnosisReport
                }
            }
            // The timestamp is updated only on a refresh, so the very first update always
            // refreshes because the time starts at 0, and updates within 5 s of it are skipped.
        }

        override fun onError(errorCode: Int) {
        }

        override fun onDeviceOnlineOrUpdate(device: BaseDevice<*, *, *, *, *, *>) {
        }

        override fun onDeviceRemoved(device: BaseDevice<*, *, *, *, *, *>) {
            if (device is CombinedDevice) {
                if (device.isSingleOrGoRole) {
                    viewModelScope.launch(AppDispatchers.mainDispatcher) {
                        // Matches by uuid; if no list has been published yet, the value stays
                        // null.
                        devicesLiveData.value = devicesLiveData.value?.filterNot { it.uuid == device.uuid }
                    }
                }
            }
        }

    }

    val errorType: LiveData<ErrorType>
        get() = errorTypeLiveData

    /**
     * A response counts as failed only when status isn't "success" and reportId is also null or
     * blank. A "success" without an id, or an id with another status, is bound like a success.
     */
    private fun processDiagnosisStatus(rsp: DiagnosisStatusResponse, uuid: String?) {
        val combinedDevice = devices.find { it.uuid == uuid }
        if (rsp.status != "success" && rsp.reportId.isNullOrBlank()) {
            // Shows GenerateError for 3 s; the paired None call brings errorCount back to where it
            // was.
            CoroutineScope(Dispatchers.Default).launch {
                setErrorToastType(ErrorType.GenerateError)
                delay(3 * 1000L)
                setErrorToastType(ErrorType.None)
            }
            combinedDevice?.let {
                devices.remove(it)
            }
        } else {
            CoroutineScope(Dispatchers.Main).launch {
                // The report id goes on the device, so the refreshed row shows it and copies it.
                bindDiagnosisStatusDevice(combinedDevice, rsp, this@DiagnosisReportViewModel)
                // Posting the same list again makes observers rebuild their rows from the device
                // just bound.
                devicesLiveData.postValue(devicesLiveData.value)
            }
        }

        // Runs on both branches, so the device leaves the pending set after a success too. In the
        // failure branch it was already removed above, so this does nothing there.
        CoroutineScope(AppDispatchers.mainDispatcher).launch {
            combinedDevice?.let {
                devices.remove(it)
            }
        }

        // Each call clears only the first listener and the first timeout for this uuid.
        val listener = diagnosisListeners.firstOrNull { it.uuid == uuid }
        combinedDevice?.removeListener(listener)
        if (listener != null) {
            diagnosisListeners.remove(listener)
        }

        val task = timeoutTasks.firstOrNull { it.uuid == uuid }
        if (task != null) {
            // Cancelling here keeps the timeout from later reporting a failure for a request that
            // has already finished.
            mainHandler.removeCallbacks(task)
            timeoutTasks.remove(task)
        }
    }

    /**
     * Offline, NotSupport and GenerateError count up, any other type counts down, and the passed
     * type is posted only while the count stays above zero. Example: GenerateError from 0 makes
     * the count 1 and posts GenerateError, and the None call 3 s later makes it 0 and posts None.
     */
    private fun setErrorToastType(type: ErrorType) {
        val delta = if (ErrorType.Offline != type && ErrorType.NotSupport != type && ErrorType.GenerateError != type) {
            -1
        } else {
            1
        }
        val count = errorCount.addAndGet(delta)
        DebugLog.debug(TAG, "setErrorType: type: $type, delta: $delta, count: $count")
        CoroutineScope(Dispatchers.Main).launch {
            errorTypeLiveData.postValue(if (count > 0) type else ErrorType.None)
        }
    }

    /**
     * Registers the scan observer first, then seeds the list from DeviceStore merged with the
     * offline cache, so cached offline devices are listed as well.
     */
    override fun onResume(owner: LifecycleOwner) {
        DebugLog.info(TAG, "onResume() >>> start scan")
        DeviceScanManager.addObserver(hmDeviceObserver)
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            val supportDiagnosisReport = Tools.mergeDevices(DeviceStore.getAllDevices2(), LocalCacheAdapter.getOfflineDevices())
                .filterIsInstance<CombinedDevice>()
                .filter { it.isSingleOrGoRole }
            supportDiagnosisReport.getFeatureSupport()
            devicesLiveData.value = supportDiagnosisReport
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        DebugLog.info(TAG, "onPause() >>> stop scan")
        // Without this, the observer would keep pushing scan results into the list while the
        // screen is paused.
        DeviceScanManager.removeObserver(hmDeviceObserver)
    }

    /**
     * A member extension so it can use viewModelScope. Only CombinedDevice entries are queried,
     * one after another on the worker dispatcher.
     */
    fun List<BaseDevice<*, *, *, *, *, *>>.getFeatureSupport() {
        viewModelScope.launch(AppDispatchers.workerDispatcher) {
            this@getFeatureSupport.filterIsInstance<CombinedDevice>().forEach { it.requestFeatureSupport() }
        }
    }

    fun getDevicesLiveData(): LiveData<List<BaseDevice<*, *, *, *, *, *>>> = devicesLiveData

    /**
     * Runs on the worker dispatcher. A null or empty reportID means no report exists yet, so the
     * tap generates one; otherwise it copies the existing id.
     */
    fun onClickItem(bean: DiagnosisReportProductUIBean) {
        CoroutineScope(AppDispatchers.workerDispatcher).launch {
            if (bean.reportID.isNullOrEmpty()) {
                onGenerateReportId(bean)
            } else {
                copyDiagnosisReport(bean)
            }
        }
    }

    fun onGenerateReportId(bean: DiagnosisReportProductUIBean) {
        FirebaseEventManager.reportDeviceEvent(
            "event_action",
            null,
            mapOf(
                "di_action_type" to EnumDiActionType.CUSTOMER_SERVICE_OPTION_SELECTED.value,
                "di_action_item" to EnumCustomServiceOptionSelected.GENERATE_DIAGNOSIS_REPORT.value
            )
        )
        val device = devices.find { it.uuid == bean.uuid }
        // Example: with touchTime set at t, a tap at t+12 s while the device is still pending is
        // dropped. A tap at t+31 s goes ahead even if the device is still pending, as does any tap
        // when the device isn't pending at all.
        if (System.currentTimeMillis() - bean.touchTime < 30 * 1000) {
            if (device != null) {
                DebugLog.debug(TAG, "App is processing last trigger event")
                return
            }
        }

        // Looked up in the displayed list, not the pending set, so a device that has left the list
        // is treated as offline below.
        val dev = devicesLiveData.value?.find { it.uuid == bean.uuid }
        if (dev is CombinedDevice) {
            // The device is added to the pending set asynchronously on the main dispatcher, so the
            // guard above may not yet see it on an immediate second tap. generateReportId asks the
            // cloud for a report id and has the speaker run its diagnosis with it.
            CoroutineScope(AppDispatchers.mainDispatcher).launch {
                generateReportId(dev, this@DiagnosisReportViewModel, bean)
            }
        }

        // Scheduled even when dev is null. After 30 s it feeds a "fail" response through
        // processDiagnosisStatus unless a real status cancels it first.
        val task = ReportTimeoutTask(bean.uuid)
        timeoutTasks.addIfAbsent(task)
        mainHandler.postDelayed(task, 30 * 1000L)
        // Stamped after the request is sent; this time starts the 30 s window that the guard above
        // checks.
        bean.touchTime = System.currentTimeMillis()

        CoroutineScope(AppDispatchers.singleDispatcher).launch {
            // No such device in the list, so Offline is shown for 3 s and then cleared.
            if (dev == null) {
                setErrorToastType(ErrorType.Offline)
                delay(3 * 1000L)
                setErrorToastType(ErrorType.None)
            }
        }
    }

    fun copyDiagnosisReport(bean: DiagnosisReportProductUIBean) {
        FirebaseEventManager.reportDeviceEvent(
            "event_action",
            null,
            mapOf(
                "di_action_type" to EnumDiActionType.CUSTOMER_SERVICE_OPTION_SELECTED.value,
                "di_action_item" to EnumCustomServiceOptionSelected.COPY_DIAGNOSIS_REPORT.value
            )
        )
        // If the activity is gone, the analytics event is still sent but nothing is copied.
        val context = activityRef.get() ?: return
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The label is the package name plus a fixed suffix, and the clip's text is the report id.
        val clip = ClipData.newPlainText(context.packageName + ":customer_service_report_id", bean.reportID)
        clipboardManager.setPrimaryClip(clip)
        ZentaliaApplication.instance.showToast(context, true, context.resources.getString(R.string.report_id_copied))
    }

    /**
     * Posted on mainHandler for 30 s. When it runs, it reports a failed status for its uuid
     * through the same path as a real callback.
     */
    inner class ReportTimeoutTask(val uuid: String?) : Runnable {
        override fun run() {
            val rsp = DiagnosisStatusResponse(status = "fail")
            processDiagnosisStatus(rsp, uuid)
        }

    }

    /**
     * One per device request; forwards every status callback for its uuid to
     * processDiagnosisStatus.
     */
    inner class DiagnosisStatusListener(val uuid: String?) : DeviceListener {

        override fun onDiagnosisStatus(rsp: DiagnosisStatusResponse) {
            DebugLog.debug(TAG, "onDiagnosisStatus, $rsp")
            processDiagnosisStatus(rsp, uuid)
        }

    }

    companion object {

        private const val TAG = "DiagnosisReportViewModel"

        /**
         * Builds row beans by grouping devices by product line. Only CombinedDevice entries of the
         * ONE line in single or Go role become rows, and other lines give none.
         */
        fun List<BaseDevice<*, *, *, *, *, *>>.toReportItems(): List<DiagnosisReportProductUIBean> {
            val reportItems = mutableListOf<DiagnosisReportProductUIBean>()
            if (isEmpty()) {
                return emptyList()
            }
            val productGroup = groupBy { it.getProductLine() }
            for ((line, items) in productGroup) {
                when (line) {
                    EnumProductLine.ONE -> {
                        items.filterIsInstance<CombinedDevice>().forEach { device ->
                            DebugLog.debug(
                                TAG,
                                "oneDevice.isWiFiOnline, ${device.uuid}; isWiFiOnline: ${device.isWiFiOnline()}; " +
                                "supportDiagnosisReport: ${device.isDiagnosisReportSupported()}; " +
                                "isAuth: ${device.isCachedLocally()}; " +
                                "customerServiceReportId: ${device.getGroupId()}"
                            )
                            if (device.isSingleOrGoRole) {
                                val reportProduct = DiagnosisReportProductUIBean(device)
                                // A bean equal to an earlier one replaces it and moves to the end,
                                // so the last duplicate wins, under whatever equality
                                // DiagnosisReportProductUIBean defines.
                                if (reportItems.contains(reportProduct)) {
                                    reportItems.remove(reportProduct)
                                }
                                reportItems.add(reportProduct)
                            }
                        }
                    }

                    else -> {}
                }
            }

            return reportItems.toList()
        }
    }

}
