package com.quavorio.webview.models.homebt

import com.quavorio.webview.models.selectedDevice
import app.locale2.JsonUtils
import com.google.gson.JsonObject
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5BassBoost
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5FirmwareVersion
import com.quavorio.v5protocol.bean.devinfofeat.V5LLSConnectionStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5RGBColorLooping
import com.quavorio.webview.CustomColorChangedInfo
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

class HomeBTV5HybridViewModel {
    fun changeCustomColor(data: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        runCatching {
            DebugLog2.debug(TAG) { "changeCustomColor() >>> received data: $data" }
            val customColorChangedInfo =
                data?.let { JsonUtils.fromJson(it.toString(), CustomColorChangedInfo::class.java) }
            // Missing data and JSON that cannot be mapped to CustomColorChangedInfo are the only
            // cases answered with the "-1" error code.
            if (customColorChangedInfo == null) {
                callback.invoke("-1", "Invalid data", null)
                return@runCatching
            }

            val customColor = customColorChangedInfo.customColor
            DebugLog2.debug(TAG) { "changeCustomColor() >>> received color: $customColor" }

            // A null result means the string could not be parsed; the three values become the red,
            // green and blue components.
            val colors = parseHexColor5(customColor)
            if (colors != null) {
                // Looping is forced OFF so the device holds this single color instead of cycling.
                val color =
                    V5RGBColorLooping(
                        V5RGBColorLooping.LoopingStatus.OFF,
                        colors.first,
                        colors.second,
                        colors.third
                    )
                selectedDevice.asyncSetDevInfoFeat(
                    arrayOf<IV5Write>(color),
                    selectedDevice.isBtBusy
                )
            } else {
                DebugLog.warn(
                    TAG,
                    "changeCustomColor() >>> invalid custom color: $customColor"
                )
            }

            // Reached for both valid and invalid colors, so an unparsable color still reports "0"
            // after the warning. An exception thrown above is caught by runCatching and no
            // callback is sent.
            callback.invoke("0", null, null)
        }
    }

    class BassBoostListener(
        private val device: V5DeviceSession<*>,
        private val completer: CompletableDeferred<V5BassBoost>
    ) : V5Listener {
        override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
            super.onDevInfo(devInfoMap, isNotify)
            // Payloads without a V5BassBoost return early and leave the deferred pending for a
            // later callback.
            val v = devInfoMap
                .firstNotNullOfOrNull { if (it.value is V5BassBoost) it.value as V5BassBoost else null }
                ?: return
            device.removeListener(this)
            completer.complete(v)
        }
    }

    class FirmwareVersionListener(
        private val device: V5DeviceSession<*>,
        private val completer: CompletableDeferred<V5FirmwareVersion>
    ) : V5Listener {
        override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
            super.onDevInfo(devInfoMap, isNotify)
            val v = devInfoMap
                .firstNotNullOfOrNull { if (it.value is V5FirmwareVersion) it.value as V5FirmwareVersion else null }
                ?: return
            // A blank version is treated as not yet available, so the deferred stays pending.
            if (v.version.isBlank()) return
            device.removeListener(this)
            completer.complete(v)
        }
    }

    class MajorDeviceListener(val device: HomeV5DeviceInfo) {
        suspend fun onDevFeatOn(info: V5LLSConnectionStatus, owner: HomeBTV5HybridViewModel) {
            // When on, the device is cached under its groupId3 before the connection is refreshed.
            // Otherwise the party channel type is requested instead.
            if (info.isOn) {
                val groupId = device.getGroupId3()
                LocalCacheAdapter.saveDeviceCache(device, groupId)

                owner.setBusy()
                owner.refreshConnection()
                return
            }

            owner.setBusy()
            device.asyncGetDevInfoFeat(
                arrayOf(V5DevInfoFeatID.PartyChannelType),
                device.isBtBusy()
            )
        }

        fun onDevFeatRefresh(owner: HomeBTV5HybridViewModel) {
            owner.refreshConnection()
        }

        fun onGattStatusRefresh(owner: HomeBTV5HybridViewModel) {
            owner.handleGattStatusChanged()
        }

        fun onGattStatusBusyReset(owner: HomeBTV5HybridViewModel) {
            owner.setBusy()
            owner.refreshConnection()
        }
    }

    /**
     * Suspends with no timeout until a listener completes the deferred.
     */
    suspend fun awaitFirmwareVersion(completer: Deferred<V5FirmwareVersion>): V5FirmwareVersion {
        return completer.await()
    }

    companion object {
        private const val TAG = "HomeBTV5HybridViewModel"
    }
}
