/*
 * Declares two callbacks, one for a choice and one for cancelling it.
 */
package com.quavorio.product.setting

interface ChoiceListener {
    fun onChoose()
    fun onChooseCancel()
}
