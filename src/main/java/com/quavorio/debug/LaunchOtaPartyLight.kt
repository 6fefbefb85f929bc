/*
 * Looks up an OTA update for a party light device and opens its OTA screen. The value from
 * getMacAddress2 is passed to CalvoLinDeviceOtaFetchTask on the default dispatcher, and the
 * callback result is awaited under a 60-second limit. A missing model, or one without a local
 * file, shows a toast instead.
 */
package com.quavorio.debug

import android.app.Activity
import com.quavorio.discover.bean.PartyLightDevice
import com.quavorio.discover.util.Tools
import com.galsaza.view.pagesmsccontent.Toaster
import com.quavorio.ota.CalvoLinDeviceOtaFetchTask
import com.quavorio.ota.RemoteUpdateCallback
import com.quavorio.ota.RemoteUpdateModel
import com.quavorio.ota.partylight.PartyLightOtaActivity
import app.thread.AppDispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun launchOtaPartyLight(
    device: PartyLightDevice,
    activity: Activity,
    viewModel: DashboardDialogViewModel,
    pid: String,
) {
    val deviceFirmwareVersion = device.getMacAddress2()
    if (deviceFirmwareVersion.isNullOrBlank()) return
    val model = withContext(AppDispatchers.getDefaultDispatcher()) {
        Tools.runWithTimeout(timeoutMillis = 60_000L) {
            // The coroutine stays suspended until RemoteUpdateCallback fires, so the callback has
            // to run exactly once.
            suspendCoroutine<RemoteUpdateModel?> { continuation ->
                CalvoLinDeviceOtaFetchTask(pid, "99.99.99", deviceFirmwareVersion, RemoteUpdateCallback { remoteUpdateModel ->
                    continuation.resume(remoteUpdateModel)
                }).execute(activity)
            }
        }
    }
    if (model != null && model.hasLocalFile()) {
        PartyLightOtaActivity.start(activity, pid, model)
    } else {
        Toaster.showMessage("OTA Unavailable")
    }
}
