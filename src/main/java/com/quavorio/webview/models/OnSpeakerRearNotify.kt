/*
 * Refreshes device info, then stores and forwards the rear speaker list.
 */
package com.quavorio.webview.models

import com.quavorio.command.one.bean.Rear

fun OneCommanderGroupHybridViewModel.onSpeakerRearNotify(rears: List<Rear>) {
    updateDeviceInfo()
    rearSpeakers = rears
    updateJsSoundbarFeature2(rears)
}
