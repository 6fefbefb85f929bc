/*
 * Passes an EQ list response to the model's shared EQ update as its eqList argument.
 */
package com.quavorio.webview.models

import com.quavorio.command.one.bean.EQListResponse

suspend fun onEQList(model: OneHybridViewModel, response: EQListResponse) { model.applyEqUpdate(eqList = response) }
