/*
 * Receives AutoStandbyDialog's pick as seconds plus display text, or its cancellation.
 */
package com.quavorio.product.setting

interface StandbyPickListener {
    fun onSelected(value: Int, text: String)
    fun onCancel()
}
