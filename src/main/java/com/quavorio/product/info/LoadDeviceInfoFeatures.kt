/*
 * Queries a V5 device over GATT for the left serial number and total playback time in one command,
 * then updates the view model with whichever arrived.
 */
package com.quavorio.product.info

import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.log.DebugLog2
import com.quavorio.v5protocol.bean.devinfofeat.V5LeftSerialNumber
import com.quavorio.v5protocol.bean.devinfofeat.V5TotalPlaybackTime
import com.quavorio.v5protocol.bean.devinfofeat.v5ClzDevInfoFeatIDMap
import app.v5.FeatureQueryCommand
import app.v5.V5DevInfoFeatParser

suspend fun loadDeviceInfoFeatures(dev: V5DeviceSession<*>, model: ProductInfoViewModel) {

    // Without a GATT session nothing is queried or updated.
    val gattSession = dev.getGattSession() ?: return
    val (leftSerialNumber, totalPlayTime) = try {
        // The !! throws if a class has no feature ID; the catch below logs that and yields an
        // empty pair.
        val leftFeat = v5ClzDevInfoFeatIDMap[V5LeftSerialNumber::class]!!
        val totalPlayTimeFeat = v5ClzDevInfoFeatIDMap[V5TotalPlaybackTime::class]!!
        val cmd = FeatureQueryCommand(listOf(leftFeat, totalPlayTimeFeat))
        val queryResult = gattSession.syncSendCommand(cmd, V5DevInfoFeatParser.parser).resp
        if (queryResult != null) {
            // Results are read by position, matching the feature list's order; a missing or
            // wrong-typed entry becomes null.
            val leftNum = queryResult.getOrNull(0) as? V5LeftSerialNumber
            val playTimeData = queryResult.getOrNull(1) as? V5TotalPlaybackTime
            Pair(leftNum, playTimeData)
        } else {
            Pair(null, null)
        }
    } catch (e: Exception) {
        DebugLog2.error("V5GattSession", FeatureParseErrorMessage(e))
        Pair(null, null)
    }

    if (leftSerialNumber != null) {
        model.v5FeatureHelper.update(model.device)
    }
    if (totalPlayTime != null) {
        model.setPlaybackDuration(model.formatDuration(totalPlayTime.minutes))
    }
}
