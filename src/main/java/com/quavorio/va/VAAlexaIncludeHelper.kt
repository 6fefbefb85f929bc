/*
 * Drives Alexa account linking for a device. Login builds a URL from the device's auth params and
 * opens it in a Custom Tab, recording the device id. Incoming app links are matched against a
 * fixed host and path. Status checks use a timed device query. Logout sends an init-auth request,
 * then races a 15-round poll against a 30-second listener wait for status 0, and confirms with one
 * final query. Public entry points move work onto a background dispatcher.
 */
package com.quavorio.va

import androidx.lifecycle.viewModelScope
import com.quavorio.connect.syncGetVAAuthStatusWithTimeout
import com.quavorio.connect.syncInitVAAuthWithTimeout
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import com.quavorio.va.refactor.VAViewModel
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import app.thread.AppDispatchers
import com.quavorio.command.one.bean.VAAuthParams
import com.quavorio.command.one.bean.VAAuthStatusResponse
import app.device.listener.DeviceListener
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

object VAAlexaIncludeHelper {
    /**
     * Set on the main thread by openLoginTab to the device's uuid. It stays null until a login tab
     * has been opened.
     */
    internal var currentDeviceId: String? = null

    /**
     * Outcome of handling an incoming app link. A Failure carries one of four reasons, each with a
     * readable message.
     */
    sealed class ProcessAppLinkResult {
        object Success : ProcessAppLinkResult()

        data class Failure(val reason: FailureReason) : ProcessAppLinkResult()

        enum class FailureReason(val reason: String) {
            INVALID_APP_LINK("Invalid app link"),
            NO_AUTHING_DEVICE("No authing device found"),
            INVALID_APP_LINK_STATUS_PARAM("Invalid app link status param"),
            DEVICE_AUTH_RESULT_MISSING("Device auth result missing"),
        }
    }

    // 在登录链接上附加 cbl-code 和回跳地址
    internal fun buildLaunchUri(params: VAAuthParams): Uri? = params.toLaunchUri()

    /**
     * Yields null when launchUrl is null. Otherwise both query parameters are appended after any
     * the URL already has.
     */
    private fun VAAuthParams.toLaunchUri(): Uri? =
        launchUrl?.let { Uri.parse(it) }
            ?.buildUpon()
            ?.appendQueryParameter("cbl-code", cblCode)
            ?.appendQueryParameter("return_url", "https://appstorage.cloud.example/mobile_app/deeplink/android/alexaplus")
            ?.build()

    // 挂起直到设备上报的授权状态等于 targetStatus
    internal suspend fun waitForAuthStatus(device: CombinedDevice, targetStatus: Long, logTag: String) {
        // Captured so the listener callback can resume the suspended caller. It is assigned inside
        // the suspend block before the listener is registered, so a callback that fires at once
        // still finds it.
        var continuation: CancellableContinuation<Unit>? = null
        val listener = object : DeviceListener {
            override fun onVaAuthStatus(response: VAAuthStatusResponse) {
                DebugLog2.d(logTag) { "waitForAuthStatus >>> authStatus=$response" }
                // Non-matching updates are ignored and the listener stays registered, so this
                // waits with no timeout of its own until a match or cancellation.
                if (response.status != targetStatus) {
                    return
                }
                // The listener is removed before resuming, so a later matching update cannot try
                // to resume a second time.
                device.removeListener(this)
                continuation?.let { cont ->
                    if (cont.isActive) {
                        cont.resume(Unit)
                    }
                }
            }
        }
        suspendCancellableCoroutine<Unit> { cont ->
            continuation = cont
            // Cancellation, such as the withTimeout in processAwaitVAAuthStatusTask, unregisters
            // the listener; without this it would stay attached to the device.
            cont.invokeOnCancellation { device.removeListener(listener) }
            device.registerListener(listener)
        }
    }

    internal fun Uri.isAlexaAppLink(): Boolean {
        // Matching is by substring, so any host containing the domain passes. A null host or path
        // yields false.
        val isHostMatch = host?.contains("appstorage.cloud.example") == true
        val isPathMatch = path?.contains("/mobile_app/deeplink/android/alexaplus") == true
        return isHostMatch && isPathMatch
    }

    // 每 2 秒查询一次授权状态，最多 15 次，直到等于 targetStatus
    internal suspend fun pollAuthStatus(device: CombinedDevice, targetStatus: Long, logTag: String) {
        var loop = 0
        // After 15 misses it returns normally without reporting failure; a null result from a
        // failed query counts as a miss. For example, a match on loop 3 returns after three
        // delays, about 6 seconds plus query time.
        while (loop < 15) {
            val authStatus = device.syncGetVAAuthStatusWithTimeout(logTag, "xapp")
            DebugLog2.d(logTag) { "loopGetVAAuthStatus >>> loop=$loop, authStatus=$authStatus" }
            if (authStatus != null && authStatus.status == targetStatus) {
                break
            }
            delay(2000L)
            loop++
        }
    }

    /**
     * 使用 Custom Tabs 打开登录页面。
     */
    internal suspend fun openLoginTab(context: Context, uri: Uri, device: CombinedDevice) {
        // The tab is launched on Main, and currentDeviceId is written only after launchUrl
        // returns, so a launch that throws leaves the old value.
        withContext(Dispatchers.Main) {
            CustomTabsIntent.Builder()
                .setColorScheme(CustomTabsIntent.COLOR_SCHEME_DARK)
                .build()
                .launchUrl(context, uri)
            // 记录当前操作的设备 ID
            currentDeviceId = device.uuid
        }
    }

    suspend fun isLogin(device: CombinedDevice): Boolean = withContext(AppDispatchers.background) {
        val logTag = "VAAlexaIncludeHelper"
        val status = device.syncGetVAAuthStatusWithTimeout(logTag, "xapp")
        // A null status from a failed or timed-out query counts as not logged in.
        status?.isLogin == true
    }

    suspend fun tryLogin(
        context: Context,
        device: CombinedDevice,
        tag: String
    ): Boolean =
        withContext(AppDispatchers.background) {
            TryLogin(device, tag, context)()
        }

    suspend fun tryProcessAppLink(
        viewModel: VAViewModel,
        intent: Intent,
        tag: String
    ): ProcessAppLinkResult =
        withContext(AppDispatchers.background) {
            tryProcessAppLinkCoroutine(intent, tag, viewModel)
        }

    suspend fun tryLogout(
        viewModel: VAViewModel,
        device: CombinedDevice,
        logTag: String
    ): Boolean = withContext(AppDispatchers.background) {
        //step 1: call prepare logout
        device.syncInitVAAuthWithTimeout(logTag, "xapp")
        // step2: task 1, runs getVAAuthStatus internally, will be destroyed if the other task succeeds below.
        val task1 = suspend { processGetVAAuthStatusTask(device, logTag) }
        // step3: task 2, doing the same as getVAAuthStatus, but return with result immediately if not login
        val task2 = suspend { processAwaitVAAuthStatusTask(device, logTag) }
        // step4: racing task 1, task 2
        try {
            // A TimeoutCancellationException, such as the 30-second wait expiring, is caught so
            // step 5 still runs; other exceptions propagate.
            Tools.raceFirst(viewModel.viewModelScope, task1, task2)
        } catch (_: TimeoutCancellationException) {
            DebugLog2.warn(logTag) { "tryLogout racing timeout" }
        } finally {
            DebugLog2.debug(logTag) { "tryLogout racing finish" }
        }

        // step5: confirm result by authStatus
        val authStatus = device.syncGetVAAuthStatusWithTimeout(logTag, "xapp")
        // The race's outcome is not used. Only this final query decides the result, and a null
        // response gives false.
        authStatus != null && !authStatus.isLogin
    }

    /**
     * For Alexa include, when the authStatus is as expected. It will return immediately no matter it is run by this or [processAwaitVAAuthStatusTask]
     */
    private suspend fun processGetVAAuthStatusTask(device: CombinedDevice, logTag: String) {
        // Target status 0 is the value both logout tasks wait for.
        pollAuthStatus(device, 0L, logTag)
    }

    /**
     * For Alexa include, when the authStatus is exactly as expected. It will return immediately no matter it is run by this or [processGetVAAuthStatusTask]
     */
    private suspend fun processAwaitVAAuthStatusTask(device: CombinedDevice, logTag: String) {
        // Bounds the listener wait, which has no timeout of its own, to 30,000 ms. On expiry the
        // wait is cancelled and TimeoutCancellationException is thrown.
        withTimeout(30_000) {
            waitForAuthStatus(device, 0L, logTag)
        }
    }
}
