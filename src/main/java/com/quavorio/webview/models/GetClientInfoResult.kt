/*
 * Exposes IHybridViewModel.fetchClientInfo, applied to this view model, as a suspending extension
 * call.
 */
package com.quavorio.webview.models

suspend fun IHybridViewModel<*, *, *, *, *, *, *>.getClientInfoResult() = IHybridViewModel.fetchClientInfo(this)
