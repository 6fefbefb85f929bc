package com.quavorio.partylight

import com.blankj.utilcode.util.Utils
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.PartyLightDevice
import com.quavorio.discover.info.GeneralRole
import com.quavorio.ota.CalvoLinDeviceOtaFetchTask
import com.quavorio.ota.RemoteUpdateCallback
import com.quavorio.ota.RemoteUpdateModel
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import app.thread.AppDispatchers

/**
 * Process-wide flag, false until setEnabled is called.
 */
private var enabled = false

// Starts the OTA fetch on the worker dispatcher and waits up to 20 seconds for its callback.
suspend fun checkOta(device: PartyLightDevice): RemoteUpdateModel? {
    // Completed by the fetch task's callback and awaited inside the timeout; null when the fetch
    // failed.
    val signal = CompletableDeferred<RemoteUpdateModel?>()
    // If the callback never fires within 20 s, withTimeout throws TimeoutCancellationException.
    return withTimeout(20_000L) {
        withContext(AppDispatchers.workerDispatcher) {
            // The group's lowest firmware version (getLeaderMacAddress sorts the group by it) is
            // the version checked against the remote config.
            val task = CalvoLinDeviceOtaFetchTask(
                device.deviceId.orEmpty(),
                "2.8.4",
                device.getLeaderMacAddress(),
                RemoteUpdateCallback { signal.complete(it) },
            )
            task.execute(Utils.getApp())
        }
        signal.await()
    }
}

fun isEnabled(): Boolean = enabled

/**
 * Wi-Fi devices are listed first, so they win over entries later in the combined list; returns
 * null if no online primary exists.
 */
fun findPrimaryDevice(): BaseDevice<*, *, *, *, *, *>? {
    return (
            DeviceStore.getCombinedDevices() +
                    DeviceStore.getAllDevices()
            ).firstOrNull {
            (it.isBtOnline() || it.isWiFiOnline()) &&
                    it.getBtLevel() == GeneralRole.PRIMARY.value
    }
}

fun PartyLightDevice.isPartyLightStick() = deviceId == "2109"

/**
 * Any other pid yields an empty string.
 */
fun getGuideUrl(pid: String) = when (pid) {
    "2108" -> "https://guides.example/s/beam_quick_start"
    "2109" -> "https://guides.example/s/stick_quick_start"
    else -> ""
}

fun setEnabled(value: Boolean) {
    enabled = value
}
