/*
 * Answers a web-page request for band-box feature flags and reports the outcome through a code,
 * message and data callback. getBandBoxFeatureList calls fetchBandBoxFeatureList, which sends one
 * FeatureQueryCommand over the device's current transport and suspends until the parsed reply
 * arrives. Every failure to get the list comes back as null and becomes the "-1" callback.
 */
package com.quavorio.webview.models

import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.v5protocol.bean.devinfofeat.BandboxSupportFeatureEnum
import com.quavorio.v5protocol.bean.devinfofeat.V5BandBoxSupportedFeatureList
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.v5ClzDevInfoFeatIDMap
import com.quavorio.webview.JsBandBoxFeatureList
import app.v5.FeatureQueryCommand
import app.v5.V5DevInfoFeatParser

/**
 * Each branch calls callback once: "0" with the JSON object on success, or "-1" with a message and
 * null data.
 */
internal suspend fun PortableV5HybridViewModel.getBandBoxFeatureList(callback: (code: String, msg: String?, data: Any?) -> Unit) {
    val bandBoxSupportedFeatureList = fetchBandBoxFeatureList()
    if (bandBoxSupportedFeatureList != null) {
        // support and rhythmPractice are fixed at false, so only drumMachine and looper depend on
        // the device reply.
        val resultJson = Tools.toJsonObject(
            JsBandBoxFeatureList(
                support = false,
                drumMachine = bandBoxSupportedFeatureList.isSupport(BandboxSupportFeatureEnum.Drum),
                looper = bandBoxSupportedFeatureList.isSupport(BandboxSupportFeatureEnum.Looper),
                rhythmPractice = false
            )
        )
        callback("0", null, resultJson)
    } else {
        callback("-1", "can not get bandbox supported feature data.", null)
    }
}

private suspend fun PortableV5HybridViewModel.fetchBandBoxFeatureList(): V5BandBoxSupportedFeatureList? {
    val selectedDevice = this.selectedDevice
    // isBtBusy() picks the transport: true queries the BR/EDR session and false queries the GATT
    // session. A null session in either branch skips the query and falls through to return null.
    if (this.selectedDevice.isBtBusy()) {
        val v5BrEdrSession = selectedDevice.getBrEdrSession()
        if (v5BrEdrSession != null) {

            try {
                val deviceInfoFuture = run {
                    val clz =
                        V5DevInfoFeatID.entries.find { it.payloadClz == V5BandBoxSupportedFeatureList::class }!!
                    val command = FeatureQueryCommand(listOf(clz))
                    v5BrEdrSession.syncSendCommandCoroutine(command, V5DevInfoFeatParser)
                }

                // Only the first payload is inspected, and as? gives null when the reply is null,
                // empty or of another type.
                return deviceInfoFuture.resp?.firstOrNull() as? V5BandBoxSupportedFeatureList
            } catch (e: Exception) {
                DebugLog.error(
                    /* tag = */ "V5BaseBrEdrSession",
                    /* msg = */ "parse device info feature data exception ${V5BandBoxSupportedFeatureList::class},${e.stackTraceToString()}"
                )
            }
        }
    } else {
        val v5GattSession = selectedDevice.getGattSession()
        if (v5GattSession != null) {

            try {
                val deviceInfoFuture = run {
                    val clz =
                        v5ClzDevInfoFeatIDMap[V5BandBoxSupportedFeatureList::class]!!
                    val command = FeatureQueryCommand(listOf(clz))
                    v5GattSession.syncSendCommandCoroutine(command, V5DevInfoFeatParser)
                }

                return deviceInfoFuture.resp?.firstOrNull() as? V5BandBoxSupportedFeatureList
            } catch (e: Exception) {
                DebugLog2.error(
                    "V5GattSession"
                ) { "parse device info feature data exception ${V5BandBoxSupportedFeatureList::class},${e.stackTraceToString()}" }
            }
        }
    }
    return null
}
