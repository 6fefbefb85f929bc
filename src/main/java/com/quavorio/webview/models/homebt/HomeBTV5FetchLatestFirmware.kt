/*
 * Delegates to fetchLatestFirmware and returns whatever it yields.
 */
package com.quavorio.webview.models.homebt

internal suspend fun HomeBTV5HybridViewModel.homeBTV5FetchLatestFirmware() = fetchLatestFirmware()
