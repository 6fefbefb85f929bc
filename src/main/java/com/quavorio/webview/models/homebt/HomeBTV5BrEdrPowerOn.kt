/*
 * Hands BR/EDR power-on handling to invokeF8 and returns its result.
 */
package com.quavorio.webview.models.homebt

internal suspend fun HomeBTV5HybridViewModel.homeBTV5OnBrEdrPowerOn() = invokeF8()
