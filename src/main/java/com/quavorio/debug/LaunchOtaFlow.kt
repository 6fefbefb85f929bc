package com.quavorio.debug

import android.app.Activity
import com.quavorio.connect.awaitConnected
import com.quavorio.connect.syncDeviceKindWithTimeout
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.getDeviceKind
import com.quavorio.ota.calvolin.CalvoLinOtaActivity
import com.galsaza.view.pagesmsccontent.Toaster
import app.thread.AppDispatchers
import kotlinx.coroutines.withContext

suspend fun launchOtaFlow(
    device: CalvoLinDevice,
    activity: Activity,
    viewModel: DashboardDialogViewModel,
    pid: String,
) {
    if (!device.awaitConnected(activity)) return
    // Without the info string the device has to be synced once before the OTA lookup
    if (device.getInfoString().isNullOrBlank()) {
        if (!device.syncDeviceKindWithTimeout(deviceKind = device.getDeviceKind())) return
    }
    // Read again after the sync, since the sync can succeed and still leave the info string blank.
    // In that case the flow stops without a message.
    val info = device.getInfoString()
    if (info.isNullOrBlank()) return
    val model = withContext(AppDispatchers.getDefaultDispatcher()) {
        fetchOtaModel(pid, info, activity)
    }
    // A model without a local file is handled the same as no model at all: both show the
    // unavailable message.
    if (model != null && model.hasLocalFile()) {
        CalvoLinOtaActivity.launch(activity, null, device, model, false)
    } else {
        Toaster.showMessage("OTA Unavailable")
    }
}
