/*
 * Suspending view-model extension returning the selected device's analytics list unchanged,
 * possibly null.
 */
package com.quavorio.webview.models

import com.quavorio.v5protocol.bean.analytics.IV5AnalyticsValue

suspend fun PartyBandHybridViewModel.reportV5AnalyticsData(): List<IV5AnalyticsValue<*>>? = selectedDevice.getGetDeviceAnalyticsData()
