/*
 * Callback for the two buttons of a device action dialog; both methods default to doing nothing,
 * so an implementer overrides only the ones it needs.
 */
package com.quavorio.music.service

interface DialogActionListener {
    fun onConfirm() {}
    fun onCancel() {}
}
