/*
 * Sealed base for auth flows bound to a BLE setup dialog and its view model; each hook does
 * nothing until a subclass overrides it.
 */
package com.quavorio.oobe.ble.flow

import app.oobe.BleOobeDialog
import app.oobe.BleOobeViewModel

sealed class BaseAuthFlow(val dialog: BleOobeDialog, val viewModel: BleOobeViewModel) {
    companion object {}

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
