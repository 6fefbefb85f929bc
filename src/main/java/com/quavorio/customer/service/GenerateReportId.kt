/*
 * Starts a diagnosis on a device. It registers a status listener keyed by the device uuid, fetches
 * a report id from the customer service API using the UI bean's model, and sends a trigger request
 * over the device's Wi-Fi session.
 */
package com.quavorio.customer.service

import com.quavorio.command.one.bean.TriggerDiagnosisRequest
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.http.CustomerServiceUtils
import com.quavorio.log.DebugLog
import app.net.IntegrityGuard

internal suspend fun generateReportId(
    device: BaseDevice<*, *, *, *, *, *>?,
    model: DiagnosisReportViewModel,
    uiBean: DiagnosisReportProductUIBean
) {
    device ?: return
    if (device is CombinedDevice) {
        model.devices.addIfAbsent(device)
    }
    val listener = model.DiagnosisStatusListener(device.uuid)
    model.diagnosisListeners.addIfAbsent(listener)
    device.addListener(listener)

    val response = uiBean.model?.let { model ->
        CustomerServiceUtils.getServiceReportId(IntegrityGuard().customerServiceApiKey, model)
    }
    DebugLog.debug("DiagnosisReportViewModel", "response?.reportId: " + response?.reportId)
    val session = device.getWiFiSession()
    // The trigger is still sent with a null report id when the bean has no model or the response
    // is null; nothing is sent without a session.
    session?.triggerDiagnosis(TriggerDiagnosisRequest(response?.reportId))
    DebugLog.debug("DiagnosisReportViewModel", "ServiceReportIdResponse: " + response)
}
