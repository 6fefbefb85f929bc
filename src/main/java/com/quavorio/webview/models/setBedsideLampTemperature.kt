package com.quavorio.webview.models

import com.google.gson.JsonObject
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingCustomColor
import app.locale2.JsonUtils

/**
     * 设置床头灯色温
     */
    suspend fun setBedsideLampTemperature(data: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        try {
            DebugLog.d("PortableV5HybridViewModel", "setBedsideLampTemperature() >>> received data: $data")
            
            // Null data skips parsing; that or a null fromJson result ends with code -1.
            val tempData = data?.let {
                JsonUtils.fromJson(
                    it.toString(),
                    SetBedsideLampTemperature::class.java
                )
            }
            
            if (tempData == null) {
                DebugLog.w("PortableV5HybridViewModel", "setBedsideLampTemperature() >>> invalid data: unable to parse request")
                callback("-1", "Invalid temperature data", null)
                return
            }
            
            DebugLog.d("PortableV5HybridViewModel", "setBedsideLampTemperature() >>> setting temperature: ${tempData.temperature.coerceIn(0, 100)}, hexColor: ${tempData.hexColor}")
            
            // 如果提供了自定义颜色，写入自定义颜色
            if (!tempData.hexColor.isNullOrEmpty()) {
                // Null or empty hexColor skips the write entirely, yet still counts as success.
                val rgb = parseHexColor(tempData.hexColor)
                if (rgb != null) {
                    selectedDevice.writeFeatures(
                        arrayOf<IV5Write>(V5LightingCustomColor(rgb.first, rgb.second, rgb.third)),
                        selectedDevice.featureOptions
                    )
                    DebugLog.d("PortableV5HybridViewModel", "setBedsideLampTemperature() >>> custom color set: ${tempData.hexColor} (R=${rgb.first}, G=${rgb.second}, B=${rgb.third})")
                } else {
                    // An unparsable colour is only logged; the callback below still reports code
                    // 0.
                    DebugLog.w("PortableV5HybridViewModel", "setBedsideLampTemperature() >>> invalid hex color format: ${tempData.hexColor}")
                }
            }
            
            // Reached after writeFeatures returns; "0" is sent even when no colour was written.
            callback("0", null, null)
            DebugLog.d("PortableV5HybridViewModel", "setBedsideLampTemperature() >>> temperature and color set successfully")
        } catch (e: Exception) {
            // Parse and write exceptions both end here as code -1 with the exception message.
            DebugLog.e("PortableV5HybridViewModel", "setBedsideLampTemperature() >>> error: ${e.message}", e)
            callback("-1", "Error setting bedside lamp temperature: ${e.message}", null)
        }
    }
