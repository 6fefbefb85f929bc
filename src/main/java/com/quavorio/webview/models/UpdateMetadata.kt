/*
 * Applies visibility to the model, then refreshes its device info.
 */
package com.quavorio.webview.models

internal class UpdateMetadata(
    private val model: OneCommanderGroupHybridViewModel,
    private val visible: Boolean?
) {
    suspend operator fun invoke() {
        // The !! throws if visible is null.
        model.setVisibleSuspend(visible!!)
        model.updateDeviceInfo()
    }
}
