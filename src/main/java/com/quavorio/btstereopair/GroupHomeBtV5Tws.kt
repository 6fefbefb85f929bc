/*
 * Assembles a HomeBtV5 stereo (TWS) group request from view-model state and both devices, and
 * returns the TwsResult from pairHomeBtV5Tws.
 */
package com.quavorio.btstereopair

import android.content.Context
import com.quavorio.connect.TwsResult
import com.quavorio.connect.pairHomeBtV5Tws
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.info.AudioChannel
import com.quavorio.discover.util.Tools
import com.quavorio.getDeviceKind

suspend fun BTStereoPairViewModel.groupHomeBtV5Tws(
    mainDevice: BaseDevice<*, *, *, *, *, *>,
    context: Context,
    secondaryDevice: BaseDevice<*, *, *, *, *, *>
): TwsResult {
    // Throws ClassCastException unless both devices are HomeV5DeviceInfo.
    val mainHomeV5Device = mainDevice as HomeV5DeviceInfo
    val secondaryHomeV5Device = secondaryDevice as HomeV5DeviceInfo
    // A null live channel defaults to STEREO_LEFT.
    val channel = audioChannelLive.value ?: AudioChannel.STEREO_LEFT
    val groupId = Tools.generateRandomId()
    // The group name is groupLabel alone, with no project-name prefix.
    val groupName = groupLabel
    val category = getDeviceKind(mainDevice)
    // Mode 1 if the secondary is Bluetooth-busy, else 2.
    val trackPlayBackMode = if (secondaryDevice.isBtBusy()) 1 else 2
    return pairHomeBtV5Tws(
        mainDevice = mainHomeV5Device,
        caller = "BTStereoPairViewModel",
        context = context,
        secondaryDevice = secondaryHomeV5Device,
        channel = channel,
        groupId = groupId,
        name = groupName,
        type = category,
        trackPlayBackMode = trackPlayBackMode
    )
}
