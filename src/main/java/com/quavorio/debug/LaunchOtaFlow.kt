package com.quavorio.debug

import android.app.Activity
import com.quavorio.connect.syncGetFirmwareVersionWithTimeout
import com.quavorio.connect.syncInsecureGattConnectWithTimeout
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.getDeviceKind
import com.quavorio.ota.calvolin.CalvoLinOtaActivity
import com.galsaza.view.pagesmsccontent.Toaster
import app.thread.AppDispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

suspend fun launchOtaFlow(
    device: CalvoLinDevice,
    activity: Activity,
    viewModel: DashboardDialogViewModel,
    pid: String,
) {
    if (!device.syncInsecureGattConnectWithTimeout(activity)) return
    // Without a cached firmware version the device has to be synced once before the OTA lookup
    if (device.getBtFirmware().isNullOrBlank()) {
        if (!device.syncGetFirmwareVersionWithTimeout(protocol = device.getDeviceKind())) return
    }
    // Read again after the sync, since the sync can succeed and still leave the version blank.
    // In that case the flow stops without a message.
    val info = device.getBtFirmware()
    if (info.isNullOrBlank()) return
    val model = withContext(AppDispatchers.getDefaultDispatcher()) {
        loadLaunchOtaRemoteUpdate(pid, Ref.ObjectRef<String>().also { it.element = info }, activity)
    }
    // A model without a local file is handled the same as no model at all: both show the
    // unavailable message.
    if (model != null && model.hasLocalFile()) {
        CalvoLinOtaActivity.launch(activity, null, device, model, false)
    } else {
        Toaster.showMessage("OTA Unavailable")
    }
}
