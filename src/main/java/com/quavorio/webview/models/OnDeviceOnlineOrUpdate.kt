/*
 * On device online or update, republishes the model's bean map.
 */
package com.quavorio.webview.models

internal class OnDeviceOnlineOrUpdate(private val model: OneCommanderGroupHybridViewModel) {
    suspend operator fun invoke() {
        model.publishBeanMap()
    }
}
