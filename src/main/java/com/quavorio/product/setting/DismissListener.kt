/*
 * Declares a single callback for reporting a dismiss action.
 */
package com.quavorio.product.setting

interface DismissListener {
    fun onDismissAction()
}
