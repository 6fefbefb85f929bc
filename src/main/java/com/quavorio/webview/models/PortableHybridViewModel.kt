package com.quavorio.webview.models

import app.productconfig.ProductConfigHelper
import com.quavorio.discover.util.Tools
import com.quavorio.getDeviceKind
import com.quavorio.connect.syncDeviceAnalytics
import com.quavorio.home.HomePagesActivity
import com.quavorio.log.DebugLog2
import com.quavorio.webview.DeviceControlHybridActivity
import model.SortItem
import kotlinx.coroutines.delay
import java.util.Comparator

class PortableHybridViewModel {
    /**
     * Orders [SortItem]s by their sort key.
     */
    class SortKeyComparator<T> : Comparator<Any> {
        override fun compare(o1: Any, o2: Any): Int {
            // Any element that is not a SortItem makes this cast throw ClassCastException; both
            // arguments must be SortItem.
            val t1 = (o1 as SortItem).sortKey()
            val t2 = (o2 as SortItem).sortKey()
            return compareValues(t1, t2)
        }
    }

    private suspend fun onAdvanceEQUpdate() {
        continueNotifyEQInfo()
    }

    private suspend fun onAiVocalRemovalUpdated() {
        val device = currentDevice()
        device?.takeIf { ProductConfigHelper.supportsAiVocalRemoval(it.getDeviceId()) }?.let {
            notifyAiVocalRemoval(deviceInfoOf(it))
        }
    }

    private suspend fun refreshAudioSourceActivity() {
        // A non-null activity of another type makes this cast throw.
        val hActivity = activityRef.get() as DeviceControlHybridActivity?
        hActivity?.let { HomePagesActivity.resumeDashboard(it) }
    }
    private suspend fun refreshAudioSourceAfterDelay() {
        // The current device is read only after the 800 ms delay, so play info reflects that
        // device; with none, null is sent.
        delay(ON_PRODUCT_LOAD_DELAY)
        notifyPlayInfo2(currentDevice()?.let { playInfoOf(it) })
    }
    private suspend fun onBravonixGroupInfoUpdated() {
        // 不支持Radio的产品先等待2s再刷新
        if (!ProductConfigHelper.supportsRadio(currentDevice()?.deviceId)) {
            delay(2000L)
        }
        DebugLog2.debug(TAG) { "role == ${currentDevice()?.getRole()}" }
        notifyConnectionInfo()
        notifyDeviceInfo()
        notifyBravonixInfo()
    }

    private suspend fun onBatteryStatusUpdated() {
        notifyBatteryInfo()
        notifyDeviceInfo()
    }

    private suspend fun onBrEdrStatusChanged() {
        notifyConnectionInfo()
        notifyDeviceInfo()
    }

    private suspend fun onDeviceAnalyticsUpdated() {
        DebugLog2.info(TAG) { "onDeviceAnalyticsUpdated >>> deviceAnalytics ${currentDevice()?.getDeviceAnalytics()?.toString()}" }
        if (currentDevice()?.getDeviceAnalytics() == null) {
            return
        }

        // The device is read again here and may have become null since the check above.
        val device = currentDevice() ?: return
        val deviceId = device.deviceId
        // A null deviceId skips the final report and takes the sync branch.
        if (deviceId != null && Tools.isEmptyHeader(deviceId)) {
            reportFinalAnalyticsReport()
        } else {
            syncDeviceAnalytics(device, getDeviceKind(device), TAG)
        }
    }

    private suspend fun onJaldeTraMicInfoUpdated() {
        DebugLog2.debug(TAG) { "onJaldeTraMicInfoUpdated() >>> jaldeTraMicInfo: ${currentDevice()?.getJaldeTraMicInfo()?.toString()}" }
        currentDevice()?.getJaldeTraMicInfo()?.let {
            // The cached levels change only when mic info exists; otherwise the notification below
            // still goes out with the previous values.
            bassLevel = it.getBass()
            trebleLevel = it.getTreble()
            echoLevel = it.getEcho()
            DebugLog2.debug(TAG) { "onJaldeTraMicInfoUpdated() >>> cache updated bass=$bassLevel treble=$trebleLevel echo=$echoLevel" }
        }
        notifyJaldeTraMicInfo()
    }

    companion object {
        private const val TAG = "PortableHybridViewModel"
        private const val ON_PRODUCT_LOAD_DELAY = 800L
    }
}
