/*
 * Bundles the callbacks for a V5 update: percentages with a Long total, a suspending network
 * confirmation, and state changes with an optional error.
 */
package com.quavorio.task.v5Portable

data class V5PortableOtaObserver(
    val onTransferPercentage: (Int, Long) -> Unit,
    val onInstallPercentage: (Int, Long) -> Unit,
    val onDownloadPercentage: (Int, Long) -> Unit,
    val onDownloadNetworkConfirm: suspend (Boolean) -> Boolean,
    val onStateChanged: (V5PortableOtaState, V5PortableOtaError?) -> Unit
)
