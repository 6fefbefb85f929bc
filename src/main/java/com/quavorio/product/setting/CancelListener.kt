/*
 * Declares a single callback for reporting a cancel action.
 */
package com.quavorio.product.setting

interface CancelListener {
    fun onCancelAction()
}
