/*
 * Passes an EQ response to the model's shared EQ update as its eq argument.
 */
package com.quavorio.webview.models

import com.quavorio.command.one.bean.EQResponse

suspend fun onEQ(model: OneHybridViewModel, response: EQResponse) { model.applyEqUpdate(eq = response) }
