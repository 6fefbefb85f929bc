/*
 * Callbacks a phone number picker reports to: the chosen number, or cancellation.
 */
package com.quavorio.customer.service

interface NumberSelectionListener {
    fun onNumberSelected(number: String)
    fun onCancel()
}
