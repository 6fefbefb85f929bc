/*
 * Drives one device's VA login: it initialises auth, repeatedly asks the device for auth
 * parameters under the "xapp" key, and opens the login tab on the main dispatcher. The loop keeps
 * its state in setupInfo and retryCount, which are checked at the top of each pass before the next
 * fetch.
 */
package com.quavorio.va

import android.content.Context
import com.quavorio.command.one.bean.VAAuthParams
import com.quavorio.connect.syncGetVAAuthParamsWithTimeout
import com.quavorio.connect.syncInitVAAuthWithTimeout
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.log.DebugLog2
import app.thread.AppDispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 尝试登录 VA 账号。
 *
 * 先初始化设备的 VA 授权，再从设备获取 VA 授权参数（最多重试 15 次，每次间隔 2000 ms），
 * 若获取到有效的授权 URL（launchUrl 以 http 开头），则在主线程中启动该授权 URL。
 *
 * 返回值语义摘要：
 * - true：有效 URL 已获取并已启动
 * - false：初始化失败、超过重试次数仍无有效 URL、构造 Uri 失败均视作失败
 */
internal class TryLogin(
    private val device: CombinedDevice,
    private val tag: String,
    private val context: Context
) {

    suspend operator fun invoke(): Boolean {
        // Init must succeed before any params request; a false result ends the login without a
        // fetch.
        val initVAAuth = device.syncInitVAAuthWithTimeout(tag, "xapp")
        if (!initVAAuth) {
            DebugLog2.warn(tag) { "tryLogin: syncInitVAAuthWithTimeout failed, device=${device.uuid}" }
            return false
        }
        DebugLog2.debug(tag) { "tryLogin: syncInitVAAuthWithTimeout success, device=${device.uuid}" }

        var maxRetryCount = 15
        var setupInfo: VAAuthParams? = null
        var retryCount = 0

        // The first pass sees setupInfo null and goes straight to the retry check. After 15 failed
        // fetches retryCount is 15, so the next pass returns false, after about 30 s of delays.
        while (true) {
            val params = setupInfo
            val launchUrl = params?.launchUrl
            // Only a launchUrl beginning with "http" counts, so "https" also matches.
            if (params != null && launchUrl != null && launchUrl.startsWith("http")) {
                DebugLog2.debug(tag) {
                    "tryLogin: got valid VAAuthParams after $retryCount retries, " +
                            "device=${device.uuid}, setupInfo=$params"
                }
                val uri = VAAlexaIncludeHelper.buildLaunchUri(params)

                if (uri != null) {
                    DebugLog2.debug(tag) {
                        "tryLogin: launching auth url, device=${device.uuid}, uri=$uri"
                    }
                    // The tab is opened on the main dispatcher, and true is returned once the
                    // helper call comes back.
                    withContext(AppDispatchers.mainDispatcher) {
                        VAAlexaIncludeHelper.openLoginTab(context = context, uri = uri, device = device)
                    }
                } else {
                    DebugLog2.debug(tag) {
                        "tryLogin: failed to build uri, device=${device.uuid}, " +
                                "launchUrl=${params.launchUrl}"
                    }
                    return false
                }
                return true
            }
            if (retryCount >= maxRetryCount) {
                DebugLog2.warn(tag) {
                    "tryLogin: failed to get valid VAAuthParams after $retryCount retries, " +
                            "device=${device.uuid}, launchUrl=${params?.launchUrl}"
                }
                return false
            }
            delay(2000)
            val response = device.syncGetVAAuthParamsWithTimeout(tag, "xapp")
            // A null response, or one with no "xapp" entry, replaces any earlier params with null.
            setupInfo = response?.vaAuthParams?.get("xapp")
            retryCount++
        }
    }
}
