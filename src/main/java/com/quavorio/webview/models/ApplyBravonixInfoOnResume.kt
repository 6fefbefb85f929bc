/*
 * Converts broadcast info supplied on resume into the page's info form and forwards it through
 * notifyBravonixInfo.
 */
package com.quavorio.webview.models

import com.quavorio.command.one.bean.DeviceBravonixBroadcastInfo

internal fun OneBravonixAssistantHybridViewModel.applyBravonixInfoOnResume(bravonixInfo: DeviceBravonixBroadcastInfo?) {
    // Null input sends nothing.
    notifyBravonixInfo((bravonixInfo ?: return).toBravonixInfo())
}
