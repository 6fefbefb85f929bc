/*
 * Queries the selected device for its band box supported feature list and reports the result
 * through a callback taking a code, a message and a payload. Each path sends one feature query
 * command and parses the reply with the device info feature parser. Exceptions are logged and
 * treated like a missing reply.
 */
package com.quavorio.webview.models.homebt

import com.quavorio.webview.models.selectedDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.loge
import com.quavorio.v5protocol.bean.devinfofeat.BandboxSupportFeatureEnum
import com.quavorio.v5protocol.bean.devinfofeat.V5BandBoxSupportedFeatureList
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.v5ClzDevInfoFeatIDMap
import com.quavorio.webview.JsBandBoxFeatureList
import app.v5.FeatureQueryCommand
import app.v5.V5DevInfoFeatParser

suspend fun HomeBTV5HybridViewModel.runBandBoxFeatureList(callback: (String, String?, Any?) -> Unit) {
    var res: V5BandBoxSupportedFeatureList? = null
    val r = selectedDevice
    // When isBtBusy is true the BR/EDR session is used, otherwise GATT; a null session skips the
    // query, leaving res null.
    if (selectedDevice.isBtBusy) {
        val session = r.brEdrSession
        if (session != null) {
            try {
                // The !! throws if no feature ID has the band box payload class, and the catch
                // below logs it.
                val cmd = FeatureQueryCommand(listOf(V5DevInfoFeatID.entries.find { it.payloadClz == V5BandBoxSupportedFeatureList::class }!!))
                val data = session.syncSendCommandCoroutine(
                    cmd
                    , V5DevInfoFeatParser.parser
                )
                res = data.resp?.firstOrNull() as? V5BandBoxSupportedFeatureList
            } catch (e: Exception) {

                "V5BaseBrEdrSession".loge("parse device info feature data exception ${V5BandBoxSupportedFeatureList::class},${e.stackTraceToString()}")
            }
        }
    } else {
        val session = r.gattSession
        if (session != null) {
            try {
                val cmd = FeatureQueryCommand(listOf(v5ClzDevInfoFeatIDMap[V5BandBoxSupportedFeatureList::class]!!))
                val data = session.syncSendCommandCoroutine(
                    cmd
                    , V5DevInfoFeatParser.parser
                )
                res = data.resp?.firstOrNull() as? V5BandBoxSupportedFeatureList
            } catch (e: Exception) {
                "V5GattSession".loge(BandBoxFeatureParseErrorMessage(e))
            }
        }
    }
    // On success the code is "0" and only the drum and looper flags come from the device; the
    // other two flags are fixed false.
    if (res != null) {
        callback(
            "0", null, with(Tools) {
                JsBandBoxFeatureList(
                    false,
                    res.isSupport(BandboxSupportFeatureEnum.Drum),
                    res.isSupport(BandboxSupportFeatureEnum.Looper),
                    false
                ).toJsonObject()
            }
        )
    } else {
        callback("-1", "can not get bandbox supported feature data.", null)
    }
}
