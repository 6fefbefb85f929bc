/*
 * Suspends for autoDismissMills milliseconds, then dismisses the loading dialog if one is set,
 * allowing state loss.
 */
package com.quavorio.webview.models

import kotlinx.coroutines.delay

suspend fun AbsPBProtocolHybridViewModel.autoDismissLoadingDialog(autoDismissMills: Long) {
    delay(autoDismissMills)
    loadingDialog?.dismissAllowingStateLoss()
}
