/*
 * Declares two callbacks, one for an action and one for cancelling it.
 */
package com.quavorio.product.setting

interface ActionListener {
    fun onAction()
    fun onActionCancel()
}
