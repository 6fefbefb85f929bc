/*
 * Prepares a PortableV5 stereo (TWS) grouping: reads channel and label from the view model,
 * derives name, kind and playback mode from the devices, and returns pairPortableV5Tws's result.
 */
package com.quavorio.btstereopair

import android.content.Context
import com.quavorio.connect.TwsResult
import com.quavorio.connect.pairPortableV5Tws
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.info.AudioChannel
import com.quavorio.discover.util.Tools
import com.quavorio.getDeviceKind
import com.quavorio.getProjectName

suspend fun BTStereoPairViewModel.groupPortableV5Tws(
    mainDevice: BaseDevice<*, *, *, *, *, *>,
    context: Context,
    secondaryDevice: BaseDevice<*, *, *, *, *, *>
): TwsResult {
    // Either cast throws ClassCastException if a device is not a PortableV5Device.
    val mainPortableV5Device = mainDevice as PortableV5Device
    val secondaryPortableV5Device = secondaryDevice as PortableV5Device
    // A null live channel means STEREO_LEFT.
    val channel = audioChannelLive.value ?: AudioChannel.STEREO_LEFT
    // Each call generates a fresh random group id.
    val groupId = Tools.generateRandomId()
    val groupName = mainDevice.getProjectName() + " " + groupLabel
    val category = getDeviceKind(mainDevice)
    // 1 when the secondary is Bluetooth-busy, otherwise 2.
    val trackPlayBackMode = if (secondaryDevice.isBtBusy()) 1 else 2
    return pairPortableV5Tws(
        mainDevice = mainPortableV5Device,
        caller = "BTStereoPairViewModel",
        context = context,
        secondaryDevice = secondaryPortableV5Device,
        channel = channel,
        groupId = groupId,
        name = groupName,
        type = category,
        trackPlayBackMode = trackPlayBackMode
    )
}
