/*
 * Process-wide holder of one string, which callers can only overwrite.
 */
package com.galsaza.utils.device

object CurrentValueHolder {
    private var currentValue = ""
    fun setCurrentValue(value: String) {
        currentValue = value
    }
}
