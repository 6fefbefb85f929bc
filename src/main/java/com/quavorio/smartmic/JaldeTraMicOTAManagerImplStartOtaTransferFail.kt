/*
 * Reports a transfer failure by passing the callback the Idle state with a TransferFail error.
 */
package com.quavorio.smartmic

private suspend inline fun notifyTransferFail(
    onStateChanged: (state: OTAState, error: OtaError?) -> Unit
) {
    onStateChanged(OTAState.Idle, OtaError.TransferFail)
}
