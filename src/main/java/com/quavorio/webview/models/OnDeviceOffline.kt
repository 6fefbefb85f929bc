/*
 * When a device goes offline, republishes the model's bean map.
 */
package com.quavorio.webview.models

internal class OnDeviceOffline(private val model: OneCommanderGroupHybridViewModel) {
    suspend operator fun invoke() {
        model.publishBeanMap()
    }
}
