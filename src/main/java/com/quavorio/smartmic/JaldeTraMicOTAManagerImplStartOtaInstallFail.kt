/*
 * Reports an install failure by passing the callback the Idle state with an InstallFail error.
 */
package com.quavorio.smartmic

private suspend inline fun notifyInstallFail(
    onStateChanged: (state: OTAState, error: OtaError?) -> Unit
) {
    onStateChanged(OTAState.Idle, OtaError.InstallFail)
}
