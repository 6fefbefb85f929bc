/*
 * Stamps the diagnosis report id onto the device as its group id, caches it, and stops tracking it
 * in the model.
 */
package com.quavorio.customer.service

import com.quavorio.command.one.bean.DiagnosisStatusResponse
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.oobe.wifi.LocalCacheAdapter

internal suspend fun bindDiagnosisStatusDevice(device: CombinedDevice?, rsp: DiagnosisStatusResponse, model: DiagnosisReportViewModel) {
    device?.setGroupId(rsp.reportId)
    // Caching needs a live activity context; the removal below still runs if the activity is gone.
    model.activityRef.get()?.let { activity ->
        device?.let { device ->
            LocalCacheAdapter.upsert(device, activity.baseContext)
        }

    }
    model.devices.remove(device)

}
