/*
 * Declares two callbacks, one for confirming and one for dismissing.
 */
package com.quavorio.product.setting

interface DialogActionListener {
    fun onConfirm()
    fun onDismiss()
}
