package com.quavorio.webview.models.homebt

import com.quavorio.webview.models.selectedDevice
import com.quavorio.log.DebugLog2
import com.quavorio.v5protocol.bean.devinfofeat.V5FirmwareVersion
import kotlinx.coroutines.flow.FlowCollector

/**
 * FirmwareVersionCollector.kt
 *
 * 固件版本信息收集器。
 * 收集并记录固件版本信息日志，然后触发 OTA 状态更新。
 *
 * @param model HomeBTV5HybridViewModel 实例。
 */
class FirmwareVersionCollector<T>(private val model: HomeBTV5HybridViewModel) : FlowCollector<T> {

    /**
     * 构建固件版本日志消息。
     *
     * @param version 固件版本数据。
     * @param model ViewModel 实例。
     * @return 格式化后的日志消息。
     */
    private fun buildFirmwareLogMessage(
        version: V5FirmwareVersion,
        model: HomeBTV5HybridViewModel
    ): String {
        val deviceFwVersion = model.selectedDevice.firmwareVersion
        // When secondaryInfo is null, the message shows "null" for the secondary version.
        val secondaryFwVersion = model.selectedDevice.secondaryInfo?.firmwareVersion
        return "onFirmwareVersion: ${version.version}" +
            ", device fwVersion:${deviceFwVersion}" +
            ",secondary fwVersion:${secondaryFwVersion}"
    }

    /**
     * 处理固件版本数据。
     * 调用 onFirmwareVersionChanged 和 fetchOtaStatus3 触发后续操作。
     *
     * @param version 固件版本数据。
     */
    suspend fun handleFirmwareVersion(version: V5FirmwareVersion) {
        DebugLog2.debug("HomeBTV5HybridViewModel") {
            buildFirmwareLogMessage(version, model)
        }
        model.onFirmwareVersionChanged()
        // fetchOtaStatus3 runs only after onFirmwareVersionChanged has returned.
        model.fetchOtaStatus3()
    }

    /**
     * Flow 发射数据的实现，转发给 handleFirmwareVersion 处理。
     *
     * @param value 固件版本数据。
     */
    override suspend fun emit(value: T) {
        // This is an unchecked cast, so the flow must emit only V5FirmwareVersion. Any other value
        // throws ClassCastException here.
        handleFirmwareVersion(value as V5FirmwareVersion)
    }
}
