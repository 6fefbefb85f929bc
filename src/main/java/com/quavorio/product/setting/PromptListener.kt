/*
 * Declares two callbacks, one for a prompt and one for cancelling it.
 */
package com.quavorio.product.setting

interface PromptListener {
    fun onPrompt()
    fun onPromptCancel()
}
