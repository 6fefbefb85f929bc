/*
 * Callback that OtaConfirmDialog.confirm() invokes just before that dialog dismisses itself.
 */
package com.quavorio.ota

interface OtaDialogListener {
    fun onConfirm()
}
