/*
 * Feeds device callbacks into a WiFiOOBEViewModel's live data and state. Scanned AP lists are
 * sorted strongest signal first and posted, then the current selection is rechecked on the main
 * dispatcher. OTA statuses are filtered before they are posted, and a NOT_START status or a
 * changed firmware version moves the status to up to date. The first device info sets the model's
 * base firmware, and later device info is compared against it.
 */
package com.quavorio.oobe.wifi

import androidx.lifecycle.viewModelScope
import com.quavorio.command.one.bean.APItem
import com.quavorio.command.one.bean.BatteryStatusResponse
import com.quavorio.command.one.bean.Calibration
import com.quavorio.command.one.bean.EnumOtaStatus
import com.quavorio.command.one.bean.GetDeviceInfoResponse
import com.quavorio.command.one.bean.OtaStatus
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import kotlinx.coroutines.launch
import app.device.listener.DeviceListener
import app.thread.AppDispatchers

internal class WiFiOOBEViewModelEventsListener(
    private val model: WiFiOOBEViewModel
) : DeviceListener {

    /**
     * Marks the OTA status as up to date unless it already holds a final state.
     */
    private fun handleFirmwareUpToDate() {
        val currentStatus = model.otaStatusData.value?.status
        DebugLog.debug(
            "WiFiOOBEViewModel",
            "handleOtaStatusUpdated() >>> is up to date! currentStatus[$currentStatus]"
        )

        val upToDate = EnumOtaStatus.UPDATE_TO_DATE
        when (currentStatus) {
            upToDate.value,
            EnumOtaStatus.SUCCESS.value,
            EnumOtaStatus.BURNING_FAIL.value,
            EnumOtaStatus.FAIL.value -> Unit
            else -> {
                model.onFirmwareUpToDate()
                // The value is assigned directly rather than posted, so callers run this from
                // coroutines launched on AppDispatchers.main().
                model.otaStatusData.value = OtaStatus(status = upToDate.value)
            }
        }
    }

    /**
     * Clears the selected AP when it is no longer in the scanned list.
     */
    private fun checkSelectedAp(aps: List<APItem>) {
        // An empty scan leaves the selection untouched, so only a non-empty list that lacks the
        // item clears it.
        if (!aps.isEmpty()) {
            val item = model.currentApItemData.value
            if (item != null && !aps.contains(item)) {
                model.setCurrentAp(null)
            }
        }
    }

    private fun handleDeviceInfo(rsp: GetDeviceInfoResponse) {
        DebugLog.info(
            "WiFiOOBEViewModel",
            "handleDeviceInfo() >>> fw[${rsp.deviceInfo?.firmware}]. baseFw[${model.baseFirmware}]"
        )

        // The first response only records the base. If its firmware is null, the base stays null
        // and the next response becomes the base instead.
        if (model.baseFirmware == null) {
            model.baseFirmware = rsp.deviceInfo?.firmware
            DebugLog.info("WiFiOOBEViewModel", "handleDeviceInfo() >>> mark [${model.baseFirmware}] as base fw version")
            return
        }

        val firmware = rsp.deviceInfo?.firmware
        // Only an explicit true from the comparison counts as a change.
        if (firmware != null && true == Tools.isVersionChanged(firmware, model.baseFirmware)) {
            DebugLog.debug("WiFiOOBEViewModel", "handleDeviceInfo() >>> fw version changed.")
            model.viewModelScope.launch(AppDispatchers.main()) {
                handleFirmwareUpToDate()
            }
        }
    }

    private fun handleOtaStatusUpdated(status: OtaStatus) {
        val value = status.enumStatus.value
        val progress = status.progress
        val current = model.otaStatusData.value?.enumStatus?.value
        DebugLog.info(
            "WiFiOOBEViewModel",
            "handleOtaStatusUpdated() >>> [$value] progress[$progress] current[$current]"
        )

        val isChecking = model.isChecking
        val mappedCurrentStatus = EnumOtaStatus.FAIL.value == status.enumStatus.value ||
                EnumOtaStatus.SUCCESS.value == status.enumStatus.value
        DebugLog.info(
            "WiFiOOBEViewModel",
            "handleOtaStatusUpdated() >>> isChecking:[$isChecking] mappedCurrentStatus:[$mappedCurrentStatus]"
        )

        // While the model is checking, incoming FAIL or SUCCESS statuses are dropped and every
        // other status passes. For example, with isChecking true a SUCCESS is ignored, and with
        // isChecking false the same SUCCESS is applied.
        if (!isChecking || !mappedCurrentStatus) {
            updateOtaStatus(status)
            if (status.status == EnumOtaStatus.NOT_START.value) {
                model.viewModelScope.launch(AppDispatchers.main()) {
                    handleFirmwareUpToDate()
                }
            }
        }
    }

    private fun updateOtaStatus(status: OtaStatus) {
        // Tools decides whether the incoming status may replace the current one.
        if (!Tools.shouldUpdateOtaStatus(model.otaStatusData.value, status)) {
            return
        }

        // postValue applies the change asynchronously, so otaStatusData.value can still show the
        // older status right after this call.
        model.otaStatusData.postValue(status)
    }

    fun onOtaStatus(uuid: String, status: OtaStatus) {
        // Statuses for other device uuids are ignored. If any link in the model's device chain is
        // null, the comparison fails and every status is dropped.
        if (uuid != model.device?.wiFiDevice?.deviceItem?.uuid) return
        handleOtaStatusUpdated(status)
    }

    override fun onCalibration(calibration: Calibration) {
        DebugLog.info("WiFiOOBEViewModel", "onCalibration() >>> $calibration")
    }

    override fun onOtaStatus(status: OtaStatus) {
        handleOtaStatusUpdated(status)
    }

    override fun onApList(apList: List<APItem>?) {
        DebugLog.info("WiFiOOBEViewModel", "onAPList() >>> ap.size[${apList?.size ?: -1}]")

        // A null list is treated as empty. Entries are ordered by descending rssi, so for values
        // -40, -70 and -55 the order becomes -40, -55, -70.
        val list = (apList ?: emptyList()).sortedByDescending { it.rssi }
        model.apListData.postValue(list)
        model.viewModelScope.launch(AppDispatchers.main()) {
            checkSelectedAp(list)
        }
    }

    override fun onDeviceInfo(rsp: GetDeviceInfoResponse) {
        handleDeviceInfo(rsp)
    }

    override fun onBatteryStatus(rsp: BatteryStatusResponse) {
        model.batteryStatusLiveData.postValue(rsp)
    }
}
