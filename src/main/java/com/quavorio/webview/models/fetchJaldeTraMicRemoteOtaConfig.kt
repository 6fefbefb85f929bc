/*
 * Suspends until the remote update model lookup for the device completes, passing the fixed tag
 * "OneHybridViewModel", and returns its RemoteOTAConfig or null.
 */
package com.quavorio.webview.models

import android.app.Activity
import com.quavorio.command.calvolin.gatt.ota.RemoteOTAConfig
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.getJaldeTraMicRemoteUpdateModel2

suspend fun fetchJaldeTraMicRemoteOtaConfig(device: CombinedDevice, activity: Activity): RemoteOTAConfig? = getJaldeTraMicRemoteUpdateModel2(device, activity, "OneHybridViewModel").await()
