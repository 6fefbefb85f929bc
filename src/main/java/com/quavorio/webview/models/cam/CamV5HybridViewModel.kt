package com.quavorio.webview.models.cam

import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.ota.PartyOtaChecker
import com.quavorio.ota.PartyOtaCheckerParams
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.BandboxSupportFeatureEnum
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5BandBoxSupportedFeatureList
import com.quavorio.v5protocol.bean.devinfofeat.V5BassBoost
import com.quavorio.v5protocol.bean.devinfofeat.V5BassBoostLight
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.v5ClzDevInfoFeatIDMap
import com.quavorio.webview.JsBandBoxFeatureList
import com.ralteto.one.configuration.model.Firmware
import kotlinx.coroutines.CompletableDeferred
import app.v5.FeatureQueryCommand
import v5query.v5DevInfoFeatParser

class CamV5HybridViewModel {
    private suspend fun Firmware(pid: String, targetFirmwareVersion: String?): Firmware? {
        return PartyOtaChecker.hasUpdate(PartyOtaCheckerParams(pid, targetFirmwareVersion))
    }

    private suspend fun getBassBoost(completer: CompletableDeferred<V5BassBoost>): V5BassBoost {
        return completer.await()
    }

    private suspend fun getBassBoostLight(completer: CompletableDeferred<V5BassBoostLight>): V5BassBoostLight {
        return completer.await()
    }

    suspend fun getBandBoxFeatureList(callback: (errorCode: String, message: String?, data: Any?) -> Unit) {
        var list: V5BandBoxSupportedFeatureList? = null
        val v5device = getSelectedDevice()
        // A busy Bluetooth link sends the query over the BR/EDR session. Otherwise it goes over
        // GATT. If the chosen session is null, nothing is queried and the error callback fires.
        if (getSelectedDevice().isBtBusy()) {
            val v5BaseBrEdrSession = v5device.brEdrSession
            if (v5BaseBrEdrSession != null) {
                try {
                    // Look up the feature id whose payload class is the bandbox feature list
                    val featId = V5DevInfoFeatID.entries.firstOrNull {
                        it.payloadClz == V5BandBoxSupportedFeatureList::class
                    }!!
                    val result = v5BaseBrEdrSession.queryDevInfo(
                        FeatureQueryCommand(listOf(featId)),
                        v5DevInfoFeatParser()
                    )
                    // Only the first parsed payload is checked. If it is not a feature list, the
                    // cast gives null and the caller gets "-1".
                    list = result.data?.firstOrNull() as? V5BandBoxSupportedFeatureList
                } catch (e: Exception) {
                    DebugLog.error(
                        tag = "V5BaseBrEdrSession",
                        "parse device info feature data exception ${V5BandBoxSupportedFeatureList::class}," + (e.stackTraceToString())
                    )
                }
            }
        } else {
            val v5GattSession = v5device.gattSession
            if (v5GattSession != null) {
                try {
                    // A missing map entry throws here and is reported through the same "-1" path.
                    val featId = v5ClzDevInfoFeatIDMap[V5BandBoxSupportedFeatureList::class]!!
                    val result = v5GattSession.queryGattDevInfo(
                        FeatureQueryCommand(listOf(featId)),
                        v5DevInfoFeatParser()
                    )
                    list = result.data?.firstOrNull() as? V5BandBoxSupportedFeatureList
                } catch (e: Exception) {
                    DebugLog2.error(tag = "V5GattSession") {
                        "parse device info feature data exception ${V5BandBoxSupportedFeatureList::class}," + (e.stackTraceToString())
                    }
                }
            }
        }
        if (list != null) {
            // "0" means success. Only Drum and Looper come from the device, and the first and last
            // flags are always false.
            callback(
                "0",
                null,
                Tools.toJsonObject(
                    JsBandBoxFeatureList(
                        false,
                        list.isSupport(BandboxSupportFeatureEnum.Drum),
                        list.isSupport(BandboxSupportFeatureEnum.Looper),
                        false,
                    )
                )
            )
        } else {
            callback(
                "-1",
                "can not get bandbox supported feature data.",
                null
            )
        }
    }

    /** Completes [completer] with the first bass boost light payload the device reports. */
    class DevInfoNotifyListener(
        private val device: V5DeviceSession,
        val completer: CompletableDeferred<V5BassBoostLight>
    ) : V5Listener {
        override fun onDevInfo(
            devInfoMap: Map<V5DevInfoFeatID, IV5Payload>,
            isNotify: Boolean
        ) {
            super.onDevInfo(devInfoMap, isNotify)
            (devInfoMap.entries.firstOrNull { it.value is V5BassBoostLight }?.value as? V5BassBoostLight)?.let {
                device.registerListener(this@DevInfoNotifyListener)
                // A CompletableDeferred completes only once, so later payloads cannot change the
                // value getBassBoostLight returns.
                completer.complete(it)
            }
        }

    }
}
