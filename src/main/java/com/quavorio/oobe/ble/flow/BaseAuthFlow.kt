package com.quavorio.oobe.ble.flow

import oobe.AuthDialog
import app.oobe.BleOobeViewModel

/**
 * Sealed; every hook defaults to a no-op, so a flow overrides only what it needs.
 */
sealed class BaseAuthFlow(val dialog: AuthDialog, val vm: BleOobeViewModel) {
    companion object

    open fun onShow() {

    }

    open fun onDismiss() {

    }

    open fun onDoubleConfirmResult(quit: Boolean) {

    }

    open fun onRetry() {

    }

    open fun onStart() {

    }
}
