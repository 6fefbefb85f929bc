/*
 * Sends the phone's 12- or 24-hour time format to a CalvoLinDevice with the TimeStamp command. One
 * variant sends it and returns at once. The other suspends until a HorizonTimeStampListener
 * callback resumes it with true. Both build a ScreenDisplayInfo where timeFormat is the only field
 * set. syncGsLink sends nothing and only logs.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.horizon3

import android.text.format.DateFormat
import com.blankj.utilcode.util.Utils
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.info.ScreenDisplayInfo
import com.quavorio.getDeviceKind
import com.quavorio.log.DebugLog
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

fun CalvoLinDevice.syncSetTimeStamp() {
    // Reads the phone's 24-hour setting at call time, so the device only follows a later change
    // after another call.
    val timeFormat =
        if (DateFormat.is24HourFormat(Utils.getApp())) ScreenDisplayInfo.TimeFormat.Hour24 else ScreenDisplayInfo.TimeFormat.Hour12
    val info = ScreenDisplayInfo()
    info.timeFormat = timeFormat
    updateScreenDisplayInfo(getDeviceKind(this), info, ScreenDisplayInfo.Command.TimeStamp)
    DebugLog.info("HorizonRepository", "syncSetTimeStamp")
}

/**
 * 设置时间格式
 *
 * Returns false when the device does not answer within the timeout.
 */
suspend fun CalvoLinDevice.awaitSyncSetTimeStamp() = this.let { device ->
    withTimeoutOrNull(6000L) {
        // The listener holds this continuation so the device's callback can resume it with true;
        // with no callback within 6000 ms the block gives null, which becomes false.
        suspendCancellableCoroutine<Boolean> { cit ->
            val listener = HorizonTimeStampListener(cit, device)
            run {
                val timeFormat =
                    if (DateFormat.is24HourFormat(Utils.getApp())) ScreenDisplayInfo.TimeFormat.Hour24 else ScreenDisplayInfo.TimeFormat.Hour12
                val info = ScreenDisplayInfo()
                info.timeFormat = timeFormat
                // The listener is registered before the request goes out, so a reply that arrives
                // at once still finds it.
                device.addListener(listener)
                // Cancellation, including the timeout, removes the listener so it does not stay
                // attached to the device.
                cit.invokeOnCancellation { device.removeListener(listener) }
                device.updateScreenDisplayInfo(
                    getDeviceKind(device),
                    info,
                    ScreenDisplayInfo.Command.TimeStamp
                )
            }
            // This is logged right after the request is sent, before any reply.
            DebugLog.info("HorizonRepository", "syncSetTimeStamp")
        }
    } ?: false
}

/** No GS link request is sent; the step is only logged. */
fun CalvoLinDevice.syncGsLink() {
    DebugLog.debug("HorizonRepository", "syncGsLink() >>> no request sent")
}
