/*
 * Fetches the device's remote OTA configuration by starting the update-model request with the
 * application context and suspending until await returns a config or null.
 */
package com.quavorio.product.info

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.quavorio.command.calvolin.gatt.ota.RemoteOTAConfig
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.getJaldeTraMicRemoteUpdateModel

suspend fun fetchJaldeTraMicRemoteOtaConfig(device: CombinedDevice): RemoteOTAConfig? {
    val context: Application = Utils.getApp()
    return device.getJaldeTraMicRemoteUpdateModel(context, "ProductInfoViewModel").await()
}
