/*
 * Decides group OTA support from the product config that ProductConfigHelper returns for the
 * device's deviceId.
 */
package com.quavorio.ota.calvolin

import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.isTrue
import com.ralteto.one.configuration.model.ProductFeature
import app.productconfig.ProductConfigHelper

object GroupOtaChecker {

    /**
     * 判断当前设备是否支持分组OTA。
     */
    fun CalvoLinDevice.isGroupOtaSupported(): Boolean {
        // A null or blank deviceId returns false before any config lookup.
        val deviceId = deviceId ?: return false
        if (deviceId.isBlank()) return false

        val modelConfig = ProductConfigHelper.getModelConfig(deviceId)
        val features = modelConfig?.capability
        
        // Null when the config or its capability list is missing, otherwise true only if GroupOTA
        // is listed.
        val stateId = if (modelConfig != null && features != null) {
            features.isNotEmpty() && features.contains(ProductFeature.GroupOTA)
        } else {
            null
        }

        val isSupport = stateId.isTrue()

        return isSupport
    }
}
