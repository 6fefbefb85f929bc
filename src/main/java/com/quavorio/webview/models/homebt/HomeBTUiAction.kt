/*
 * Lists the dialog requests a view model can emit, each carrying the device it concerns. Because
 * the class is sealed, a when over it must cover all six cases.
 */
package com.quavorio.webview.models.homebt

import com.quavorio.discover.bean.HomeV5DeviceInfo

sealed class HomeBTUiAction {
    /**
     * These are data classes, so two actions of one type for equal devices compare equal.
     */
    data class EqDisable(val device: HomeV5DeviceInfo) : HomeBTUiAction()
    data class PBDisable(val device: HomeV5DeviceInfo) : HomeBTUiAction()

    data class PlaytimeBoostInfo(val device: HomeV5DeviceInfo) : HomeBTUiAction()

    data class UngroupStereo(val device: HomeV5DeviceInfo): HomeBTUiAction()
    data class ChannelSwitch(val device: HomeV5DeviceInfo): HomeBTUiAction()
    data class StandaloneDevice(val device: HomeV5DeviceInfo): HomeBTUiAction()
}
