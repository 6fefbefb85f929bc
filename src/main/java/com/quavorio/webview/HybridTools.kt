/*
 * Builds the JavaScript strings that native code sends into the web bridge, and the URLs that
 * hybrid pages are loaded from. Each bridge builder puts its message into an org.json object,
 * serializes it, escapes it with escapeJs and wraps it in one call to
 * HMJSBridge._handleMessageFromNative. The URL builders pick a base address, either a
 * DebugPreferences override or a ProductConfigHelper address. They then fill a format string with
 * the seven values from getQueryParams, whose order must match the placeholders. The object has no
 * fields and only reads the locale, config and debug helpers.
 */
package com.quavorio.webview

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.google.gson.JsonObject
import com.quavorio.isAlternateAppFlavor
import com.quavorio.log.DebugLog
import com.galsaza.action.lan.LocaleLan
import com.galsaza.action.lan.LocaleLanConfigUtil
import com.galsaza.app.config.RemoteConfigHelper
import com.galsaza.app.debug.DebugPreferences
import app.productconfig.ProductConfigHelper
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.random.Random
import kotlin.random.nextUInt
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object HybridTools {

    fun String.escapeJs(): String {
        return this
            .replace("\\", "\\\\")
            .replace("\"", "\\\"")
            .replace("'", "\\'")
            .replace("\n", "\\n")
            .replace("\r", "\\r")
            .replace("\u000C", "\\u000c")
    }

    fun String.unescapeJs(): String {
        return this
            .replace("\\\\", "\\")
            .replace("\\\"", "\"")
            .replace("\\'", "'")
            .replace("\\n", "\n")
            .replace("\\r", "\r")
            .replace("\\u000c", "\u000C")
            .replace("\\u2028", "\u2028")
            .replace("\\u2029", "\u2029")
    }
    /**
     * 把BridgeScript一次调用的参数put进BridgeScript对象，最后call前toString再用。
     * toBridgeScript(args)
     */
    private fun toBridgeScript(body: JSONObject): String {
        // The JSON text sits inside a double-quoted JavaScript string literal, so its quotes must
        // be escaped; body {"a":"b"} becomes HMJSBridge._handleMessageFromNative("{\"a\":\"b\"}").
        return "HMJSBridge._handleMessageFromNative(\"${body.toString().escapeJs()}\")"
    }

    /**
     * 生成回调标识符callbackId，格式为native_Android_cb_<数字>
     */
    private fun generateCallbackId(): String {
        // nextUInt excludes its upper bound, so ids run from native_Android_cb_1 to
        // native_Android_cb_998 and two calls can return the same id.
        return "native_Android_cb_${Random.nextUInt(1u, 999u)}"
    }

    /**
     * Appends uniform parameters to the URL
     */
    fun appendUnionParam2(url: String): String {
        // runCatching is inline, so the return inside the block leaves appendUnionParam2 with the
        // new URL; the code after the block is reached only when something inside threw.
        val runCatching= runCatching {
            val lanWeb = LocaleLanConfigUtil.getLocaleLanForWeb()
            // lang prefers the web-specific language and falls back to the app language when that
            // is empty; statusBarHeight and env are fixed, and theme and brand follow the app
            // flavor.
            val lanArray: Map<String, String> = mapOf(
                "lang" to if (TextUtils.isEmpty(lanWeb)) LocaleLanConfigUtil.getLocaleLan() else lanWeb,
                "statusBarHeight" to "0",
                "theme" to if (isAlternateAppFlavor()) "light" else "dark",
                "brand" to if (isAlternateAppFlavor()) "hk" else "jbl",
                "env" to "prd"
            )
            val builder = Uri.parse(url).buildUpon()
            lanArray.forEach { (key, value) ->
                builder.appendQueryParameter(key, value)
            }
            val newUrl = builder.toString()
            DebugLog.debug("HybridTools", "appendUnionParam() >>> url=$url,\nnewUrl=$newUrl")
            return newUrl
        }
        runCatching.onFailure {
            DebugLog.errorWithThrowable("HybridTools", "appendUnionParam() >>> failed", it)
        }
        // On failure the caller gets the input URL unchanged, with none of the extra parameters.
        return url
    }

    /**
     * 对本地Url进行格式化，包括:
     * 1、缺少时补全http://前缀
     * 2、非.html结尾时补全结尾的斜杠
     */
    fun normalizeBaseUrl(url: String?): String? {
        if (url.isNullOrBlank()) return null
        var normalized = url
        if (!normalized.startsWith("http://") && !normalized.startsWith("https://")) {
            normalized = "http://$normalized"
        }
        if (!normalized.endsWith("/") && !normalized.endsWith(".html")) {
            normalized = normalized + "/"
        }
        return normalized
    }

    /**
     * 动态库响应
     */
    fun buildResponse(code: String, msg: String?, callbackID: String?, data: Any?): String {
        // The reply nests code, msg (empty when null) and data under responseData, keyed by
        // responseID so the page can match it to its request; org.json drops a key whose value is
        // null, so a null data or callbackID leaves that key out.
        val dataBody = JSONObject()
        dataBody.put("code", code)
        dataBody.put("msg", msg ?: "")
        dataBody.put("data", data)

        val body = JSONObject()
        body.put("responseID", callbackID)
        body.put("responseData", dataBody)

        return toBridgeScript(body)
    }

    /**
     * 动态库发送通知
     */
    @Throws(JSONException::class)
    fun buildNotificationArray(eventName: String?, params: JSONArray?): String {
        // The event goes out under handlerName notification with a fresh random callbackID; a null
        // params leaves the params key out.
        val dataBody = JSONObject()
        dataBody.put("eventName", eventName ?: "")
        dataBody.put("params", params)

        val body = JSONObject()
        body.put("handlerName", "notification")
        body.put("data", dataBody)
        body.put("callbackID", generateCallbackId())

        return toBridgeScript(body)
    }
    /**
     * 动态库发送通知
     */
    fun buildNotification(eventName: String?, params: JSONObject?): String {
        // Uses the same envelope as buildNotificationArray, with params taken as an object instead
        // of an array.
        val dataBody = JSONObject()
        dataBody.put("eventName", eventName ?: "")
        dataBody.put("params", params)

        val body = JSONObject()
        body.put("handlerName", "notification")
        body.put("data", dataBody)
        body.put("callbackID", generateCallbackId())

        return toBridgeScript(body)
    }

    /**
     * 动态库请求数据
     */
    fun buildRequest(data: JsonObject, handlerName: String, callbackID: String): String {
        val body = JSONObject()
        // The Gson object is parsed again from its JSON text into an org.json object so that it
        // nests as JSON inside the body; the caller supplies the callbackID here rather than a
        // random one.
        body.put("data", JSONObject(data.toString()))
        body.put("handlerName", handlerName)
        body.put("callbackID", callbackID)
        return toBridgeScript(body)
    }

    /**
     * Values come in a fixed order: lang, statusBarHeight, theme, brand, env, app_id, app_version.
     * Every format string below lists its placeholders in this order after any leading ones, so
     * reordering here would put values under the wrong keys. A missing app version becomes an
     * empty string.
     */
    private fun getQueryParams(context: Context): Array<String> {
        val lanWeb = LocaleLanConfigUtil.getLocaleLanForWeb()
        val lan = if (TextUtils.isEmpty(lanWeb)) LocaleLanConfigUtil.getLocaleLan() else lanWeb
        val appVersion = RemoteConfigHelper.getAppVersionName(context) ?: ""
        val theme = if (isAlternateAppFlavor()) "light" else "dark"
        val brand = if (isAlternateAppFlavor()) "hk" else "jbl"
        val appId = context.packageName
        return arrayOf(lan, "0", theme, brand, "prd", appId, appVersion)
    }

    /**
     * 获取连接地址URL
     *
     * @param pid 产品PId
     * @param htmlFile 动态库网页路由
     */
    private fun resolveBaseUrl(pid: String, htmlFile: String): String? {
        // When the debug dashboard override is enabled, it replaces the product-specific page for
        // every pid and htmlFile.
        return if (DebugPreferences.isRemoteDashboardEnabled) {
            normalizeBaseUrl(DebugPreferences.remoteDashboardUrl)
        } else {
            ProductConfigHelper.getHtmlUrl(pid, htmlFile)
        }
    }

    fun getDashboardUrl2(activity: Activity, pid: String?, htmlFile: String): String? {
        // A null or blank pid, or a missing base address, gives null instead of a URL.
        if (pid.isNullOrBlank()) {
            DebugLog.warn("HybridTools", "getDashboardUrl() >>> pid is null")
            return null
        }

        val localHybridUrl = resolveBaseUrl(pid, htmlFile) ?: return null

        val url = String.format(
            "%s?lang=%s&statusBarHeight=%s&theme=%s&brand=%s&" +
                    "env=%s&app_id=%s&app_version=%s",
            localHybridUrl,
            *getQueryParams(activity)
        )

        DebugLog.debug("HybridTools", "getDashboardPath() >>> url:$url")
        return url
    }

    /**
     * 获取Auracast辅助功能URL地址
     */
    fun getBravonixAssistantUrl(context: Context, useWDDR: Boolean): String {
        // This page has its own debug switch and override address, separate from the dashboard
        // override.
        val localHybridUrl = if (DebugPreferences.isCircleUpgradeEnabled) {
            normalizeBaseUrl(DebugPreferences.remoteBravonixAssistantUrl)
        } else {
            ProductConfigHelper.getDataPolicyUrl()
        }
        // lan is used only in the log line below; the URL takes its language from getQueryParams.
        val lanWeb = LocaleLanConfigUtil.getLocaleLanForWeb()
        val lan = if (TextUtils.isEmpty(lanWeb)) LocaleLanConfigUtil.getLocaleLan() else lanWeb
        // useWDDR is the first query value, 1 for true and 0 for false, and the shared seven
        // values follow it.
        val url = String.format(
            "%s?useWDDR=%s&lang=%s&statusBarHeight=%s&theme=%s&" +
                    "brand=%s&env=%s&app_id=%s&app_version=%s",
            localHybridUrl,
            if (useWDDR) "1" else "0",
            *getQueryParams(context)
        )
        DebugLog.debug("HybridTools", "getBravonixAssistantUrl() >>> lan[$lan] $url")
        return url
    }

    /**
     * 获取单设备异常页面URL地址
     */
    fun getOneDeviceAbnormalUrl2(activity: Activity): String {
        // Shares the dashboard debug override with the other dashboard pages and otherwise uses
        // the update page address.
        val localHybridUrl = if (DebugPreferences.isRemoteDashboardEnabled) {
            normalizeBaseUrl(DebugPreferences.remoteDashboardUrl)
        } else {
            ProductConfigHelper.getUpdateUrl()
        }
        val lanWeb = LocaleLanConfigUtil.getLocaleLanForWeb()
        val lan = if (TextUtils.isEmpty(lanWeb)) LocaleLanConfigUtil.getLocaleLan() else lanWeb
        val url = String.format(
            "%s?lang=%s&statusBarHeight=%s&theme=%s&brand=%s&" +
                    "env=%s&app_id=%s&app_version=%s",
            localHybridUrl,
            *getQueryParams(activity)
        )
        DebugLog.debug("HybridTools", "getOneDeviceAbnormalUrl() >>> lan[$lan] $url")
        return url
    }

    /**
     * 获取新品页面URL地址
     */
    fun getNewProductUrl2(activity: Activity): String? {
        val localHybridUrl = if (DebugPreferences.isRemoteDashboardEnabled) {
            normalizeBaseUrl(DebugPreferences.remoteDashboardUrl)
        } else {
            ProductConfigHelper.getCommunityUrl()
        }
        // Returns null when neither source gives an address, so callers must handle a missing
        // page.
        if (localHybridUrl.isNullOrBlank()) {
            DebugLog.warn("HybridTools", "getNewProductUrl() >>> localHybridUrl is empty")
            return null
        }
        val url = String.format(
            "%s?lang=%s&statusBarHeight=%s&theme=%s&brand=%s&" +
                    "env=%s&app_id=%s&app_version=%s",
            localHybridUrl,
            *getQueryParams(activity)
        )
        DebugLog.debug("HybridTools", "getNewProductUrl() >>> $url")
        return url
    }

    /**
     * 通过PId获取产品设置页面路径
     */
    fun getDashboardPathByPid(activity: Activity, pid: String): String {
        // pId comes first in the query, before the shared seven values.
        val localHybridUrl = if (DebugPreferences.isRemoteDashboardEnabled) {
            normalizeBaseUrl(DebugPreferences.remoteDashboardUrl)
        } else {
            ProductConfigHelper.getUpdateUrl()
        }
        val lanWeb = LocaleLanConfigUtil.getLocaleLanForWeb()
        val lan = if (TextUtils.isEmpty(lanWeb)) LocaleLanConfigUtil.getLocaleLan() else lanWeb
        val url = String.format(
            "%s?pId=%s&lang=%s&statusBarHeight=%s&theme=%s&" +
                    "brand=%s&env=%s&app_id=%s&app_version=%s",
            localHybridUrl,
            pid,
            *getQueryParams(activity)
        )
        DebugLog.debug("HybridTools", "getDashboardPath() >>> lan[$lan] $url")
        return url
    }

    /**
     * 通过PId获取产品设置页面路径
     */
    fun getDashboardPathWithCid(activity: Activity, pid: String, cid: String?): String {
        val localHybridUrl = if (DebugPreferences.isRemoteDashboardEnabled) {
            normalizeBaseUrl(DebugPreferences.remoteDashboardUrl)
        } else {
            ProductConfigHelper.getUpdateUrl()
        }
        // Only a null base is caught here, and it yields an empty string rather than null.
        if (localHybridUrl == null) {
            DebugLog.debug("HybridTools", "getDashboardPath() >>> localHybridUrl is empty")
            return ""
        }
        val lanWeb = LocaleLanConfigUtil.getLocaleLanForWeb()
        val lan = if (TextUtils.isEmpty(lanWeb)) LocaleLanConfigUtil.getLocaleLan() else lanWeb

        // The literal text null counts as a missing cid: cid "null" gives ...?pId=P&lang=...,
        // while cid C gives ...?pId=P&cId=C&lang=...
        val finalUrl = if (cid.isNullOrBlank() || cid == "null") {
            String.format(
                "%s?pId=%s&lang=%s&statusBarHeight=%s&theme=%s&brand=%s&env=%s&app_id=%s&app_version=%s",
                localHybridUrl,
                pid,
                *getQueryParams(activity)
            )
        } else {
            String.format(
                "%s?pId=%s&cId=%s&lang=%s&statusBarHeight=%s&theme=%s&brand=%s&env=%s&app_id=%s&app_version=%s",
                localHybridUrl,
                pid,
                cid,
                *getQueryParams(activity)
            )
        }
        DebugLog.debug("HybridTools", "getDashboardPath() >>> lan[$lan] $finalUrl")
        return finalUrl
    }

    /**
     * 获取What's New页面URL地址
     */
    fun getWhatsNewUrl(activity: Activity): String {
        val localHybridUrl = if (DebugPreferences.isRemoteDashboardEnabled) {
            // The override address is normalized and then given the whats_new_index.html file
            // name; otherwise the device list address is used as it is.
            normalizeBaseUrl(DebugPreferences.remoteDashboardUrl) + "whats_new_index.html"
        } else {
            ProductConfigHelper.getDeviceListUrl()
        }
        val url = String.format(
            "%s?lang=%s&statusBarHeight=%s&theme=%s&brand=%s&" +
                    "env=%s&app_id=%s&app_version=%s",
            localHybridUrl,
            *getQueryParams(activity)
        )
        return url
    }

    /**
     * BigDecimal(Double) takes the exact binary value, so 1.25 at scale 1 gives 1.3, but 2.675,
     * stored as slightly less than 2.675, gives 2.67 at scale 2 even with HALF_UP.
     */
    fun Double.roundToFloat(newScale: Int, roundingMode: RoundingMode = RoundingMode.HALF_UP): Float {
        return BigDecimal(this).setScale(newScale, roundingMode).toFloat()
    }
}
