/*
 * Callback pair for confirming or cancelling a multichannel action.
 */
package com.quavorio.multichannel

interface MultichannelActionListener {
    fun onConfirm()
    fun onCancel()
}
