/*
 * Set of callbacks an OTA task reports progress and state through; the internal constructor limits
 * construction to this module.
 */
package com.quavorio.task.partyband

data class PartyBandOtaObserver internal constructor(
    val onTransferPercentage: (percentage: Int, seconds: Long) -> Unit,
    val onInstallPercentage: (percentage: Int, seconds: Long) -> Unit,
    val onDownloadPercentage: (percentage: Int, seconds: Long) -> Unit,
    val onDownloadNetworkConfirm: suspend (Boolean) -> Boolean,
    val onStateChanged: (state: PartyBandOtaState, error: PartyBandOtaError?) -> Unit,
)
