package com.quavorio.webview.models.luxury

import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.BandboxSupportFeatureEnum
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5BandBoxSupportedFeatureList
import com.quavorio.v5protocol.bean.devinfofeat.V5BassBoostLight
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.v5ClzDevInfoFeatIDMap
import com.quavorio.webview.JsBandBoxFeatureList
import app.v5.FeatureQueryCommand
import app.v5.V5DevInfoFeatParser
import kotlinx.coroutines.CompletableDeferred

open class LuxuryV5HybridViewModel : V5HybridViewModel() {

    /**
     * Reports through callback as (code, message, payload): "0" with JSON on success, "-1" with a
     * message when no list was obtained.
     */
    suspend fun getBandBoxFeatureList(callback: (String, String?, Any?) -> Unit) {
        val v: V5DeviceSession = this.selectedDevice
        var data: V5BandBoxSupportedFeatureList? = null
        // Busy Bluetooth routes the query over BR/EDR, otherwise over GATT; a null session leaves
        // data null and yields "-1".
        if (this.selectedDevice.isBtBusy) {
            val br = v.getBrEdrSession()
            if (br != null) {
                try {
                    val entry = V5DevInfoFeatID.entries.firstOrNull { entry -> entry.payloadClz == V5BandBoxSupportedFeatureList::class }
                    // A missing enum entry throws inside the try, so it is logged and reported as
                    // "-1".
                    val resp = br.syncSendCommandCoroutine(FeatureQueryCommand(listOf(entry!!)), V5DevInfoFeatParser.getParser())
                    // Only the first parsed payload is read; any other type leaves data null.
                    data = resp.resp?.firstOrNull() as? V5BandBoxSupportedFeatureList
                } catch (e: Exception) {
                    DebugLog.e("V5BaseBrEdrSession", "parse device info feature data exception ${V5BandBoxSupportedFeatureList::class},${e.stackTraceToString()}")
                }
            }
        } else {
            val gatt = v.getGattSession()
            if (gatt != null) {
                try {
                    val resp = gatt.syncSendCommandCoroutine(FeatureQueryCommand(listOf(v5ClzDevInfoFeatIDMap[V5BandBoxSupportedFeatureList::class]!!)), V5DevInfoFeatParser.getParser())
                    data = resp.resp?.firstOrNull() as? V5BandBoxSupportedFeatureList
                } catch (e: Exception) {
                    DebugLog2.e("V5GattSession") { "parse device info feature data exception ${V5BandBoxSupportedFeatureList::class},${e.stackTraceToString()}" }
                }
            }
        }
        if (data != null) {
            callback("0", null,
                Tools.toJsonObject(JsBandBoxFeatureList(
                    hasVoiceFinder = false,
                    hasDrum = data.isSupport(BandboxSupportFeatureEnum.Drum),
                    hasLooper = data.isSupport(BandboxSupportFeatureEnum.Looper),
                    pluggedIn = false
                ))
            )
        }
        else callback("-1", "can not get bandbox supported feature data.", null)
    }

    // Completes the deferred with the first bass boost light payload that arrives
    class BassBoostLightListener(private val device: V5DeviceSession, private val completer: CompletableDeferred<V5BassBoostLight>) :
        V5Listener {
        /**
         * CompletableDeferred.complete returns false once already completed, so later payloads are
         * ignored.
         */
        override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
            super.onDevInfo(devInfoMap, isNotify)
            (devInfoMap.entries.find { it.value is V5BassBoostLight }?.value as? V5BassBoostLight)?.let {
                device.registerListener(this)
                completer.complete(it)
            }
        }
    }
}
