/*
 * Groups callbacks for transfer, install and download progress, a suspending download-network
 * confirmation, and OTA state changes.
 */
package com.quavorio.ota.v5

data class V5OtaObserver(
    val onTransferPercentage: (Int, Long) -> Unit,
    val onInstallPercentage: (Int, Long) -> Unit,
    val onDownloadPercentage: (Int, Long) -> Unit,
    val onDownloadNetworkConfirm: suspend (Boolean) -> Boolean,
    val onStateChanged: (V5OtaState, V5OtaError?) -> Unit
)
