/*
 * Handles an app link that returns after Alexa account linking: it checks the link, finds the
 * device being authorized, passes the reported locale and auth result to that device, then waits
 * on the device's auth-status tasks before judging the outcome. Each early exit returns a Failure
 * with its own reason. The helper's currentDeviceId must already be set before this is called.
 * Once the status overlay is shown, it is hidden before either of the later returns.
 */
package com.quavorio.va

import android.content.Intent
import androidx.lifecycle.viewModelScope
import com.quavorio.command.one.bean.VAAuthResult
import com.quavorio.connect.syncSetVAAuthResultWithTimeout
import com.quavorio.connect.syncSetVALocaleWithTimeout
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import com.quavorio.va.refactor.VAViewModel

internal suspend fun VAAlexaIncludeHelper.tryProcessAppLinkCoroutine(
    intent: Intent?,
    tag: String,
    viewModel: VAViewModel
): VAAlexaIncludeHelper.ProcessAppLinkResult {
    val values = intent?.data

    // A missing URI and a URI that is not an Alexa app link both fail with INVALID_APP_LINK.
    if (values == null || !with(VAAlexaIncludeHelper) { values.isAlexaAppLink() }) {
        DebugLog2.debug(tag) { "tryProcessAppLink: invalid appLink: $values, intent=$intent" }
        return VAAlexaIncludeHelper.ProcessAppLinkResult.Failure(
            VAAlexaIncludeHelper.ProcessAppLinkResult.FailureReason.INVALID_APP_LINK
        )
    }

    // A null currentDeviceId, an unknown UUID and a device that is not a CombinedDevice all end as
    // NO_AUTHING_DEVICE.
    val device = currentDeviceId?.let { DeviceStore.findDeviceByUuid(it) } as? CombinedDevice

    if (device == null) {
        DebugLog2.debug(tag) { "tryProcessAppLink: no authing device found for UUID=${currentDeviceId}" }
        return VAAlexaIncludeHelper.ProcessAppLinkResult.Failure(
            VAAlexaIncludeHelper.ProcessAppLinkResult.FailureReason.NO_AUTHING_DEVICE
        )
    }

    viewModel.showAlexaStatus()
    val status = values.getQueryParameter("status")
    val reasonCode = values.getQueryParameter("reason_code")
    val languageTags = values.getQueryParameter("languageTags")
    DebugLog2.debug(tag) {
        "tryProcessAppLink >>> " +
                "appLink: $values, " +
                "\nstatus: $status, " +
                "\nreasonCode: $reasonCode, " +
                "\nlanguageTags: $languageTags, " +
                "\ndevice: ${device.uuid}"
    }

    // Only the exact string "success" goes on. A null or any other status hides the overlay and
    // fails.
    if (status != "success") {
        viewModel.hideAlexaStatus()
        return VAAlexaIncludeHelper.ProcessAppLinkResult.Failure(
            VAAlexaIncludeHelper.ProcessAppLinkResult.FailureReason.INVALID_APP_LINK_STATUS_PARAM
        )
    }

    // When the link has no languageTags, "en-US" is sent as the locale.
    val locale = device.syncSetVALocaleWithTimeout("xapp", languageTags ?: "en-US", tag)
    DebugLog2.debug(tag) { "setVALocale >>> $locale" }
    val result =
        device.syncSetVAAuthResultWithTimeout(VAAuthResult("xapp", VAAuthResult.Result(status ?: "-1", reasonCode)), tag)
    DebugLog2.debug(tag) { "setVAAuthResult >>> $result" }

    // Both device tasks are handed to Tools.raceFirst in the view model's scope. Its return value
    // is ignored.
    val statusChange = suspend { device.getVAAuthStatusTask(tag) }
    val deviceFound = suspend { device.awaitVAAuthStatusTask(tag) }
    Tools.raceFirst(viewModel.viewModelScope, statusChange, deviceFound)
    viewModel.hideAlexaStatus()

    // isLogin, checked after the wait, decides success, whatever the earlier calls returned.
    return if (VAAlexaIncludeHelper.isLogin(device)) {
        VAAlexaIncludeHelper.ProcessAppLinkResult.Success
    } else {
        VAAlexaIncludeHelper.ProcessAppLinkResult.Failure(
            VAAlexaIncludeHelper.ProcessAppLinkResult.FailureReason.DEVICE_AUTH_RESULT_MISSING
        )
    }
}
