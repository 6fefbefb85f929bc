package com.quavorio.webview.models

import response.ActionResult

fun OneHybridViewModel.onResponseReceived(response: ActionResult) {
    // Every ActionResult is handed on here, with no filtering.
    hybridV3Helper.U(response)
}
