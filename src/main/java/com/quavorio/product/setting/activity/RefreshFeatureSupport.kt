/*
 * Asks a V5 device over its GATT session whether it reports the standard-quality feature, and if
 * it does, rebuilds the settings item groups for that device.
 */
package com.quavorio.product.setting.activity

import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.log.DebugLog2
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixStandardQuality
import com.quavorio.v5protocol.bean.devinfofeat.v5ClzDevInfoFeatIDMap
import app.v5.FeatureQueryCommand
import app.v5.V5DevInfoFeatParser

private suspend fun BaseProductSettingsActivity.refreshFeatureSupport(device: BaseDevice<*, *, *, *, *, *>) {

    // The cast sits outside the try, so a device that is not a V5DeviceSession throws here instead
    // of being logged.
    val switchedDevice = device as V5DeviceSession
    // With no GATT session, nothing is queried and the groups stay as they are.
    val gattSession = switchedDevice.gattSession ?: return

    val v5BravonixStandardQuality = try {

        gattSession
            .send(
                FeatureQueryCommand(
                    listOf(v5ClzDevInfoFeatIDMap[V5BravonixStandardQuality::class]!!)
                ),
                V5DevInfoFeatParser.parser
            )
            .resp
            ?.firstOrNull() as? V5BravonixStandardQuality
    } catch (e: Exception) {
        // Any exception from sending or parsing is logged and treated as no feature, so the groups
        // are not rebuilt.
        DebugLog2.error("V5GattSession") {
            "parse device info feature data exception ${V5BravonixStandardQuality::class},${e.stackTraceToString()}"
        }
        null
    }

    v5BravonixStandardQuality?.let {
        setItemGroups(
            buildGroupsFor(device)
        )
    }
}
