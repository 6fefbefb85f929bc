/*
 * Collects group parameters for a LuxuryV5 stereo (TWS) pair, using the view model's channel and
 * label, and returns pairLuxuryV5Tws's result for the two devices.
 */
package com.quavorio.btstereopair

import android.content.Context
import com.quavorio.connect.TwsResult
import com.quavorio.connect.pairLuxuryV5Tws
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.info.AudioChannel
import com.quavorio.discover.util.Tools
import com.quavorio.getDeviceKind
import com.quavorio.getProjectName

suspend fun BTStereoPairViewModel.groupLuxuryV5Tws(
    mainDevice: BaseDevice<*, *, *, *, *, *>,
    context: Context,
    secondaryDevice: BaseDevice<*, *, *, *, *, *>
): TwsResult {
    // Both casts fail with ClassCastException for non-LuxuryV5DeviceInfo devices, so nothing is
    // paired.
    val mainLuxuryV5Device = mainDevice as LuxuryV5DeviceInfo
    val secondaryLuxuryV5Device = secondaryDevice as LuxuryV5DeviceInfo
    // STEREO_LEFT is used when no channel is set.
    val channel = audioChannelLive.value ?: AudioChannel.STEREO_LEFT
    val groupId = Tools.generateRandomId()
    // The name is the main device's project name, a space, then groupLabel.
    val groupName = mainDevice.getProjectName() + " " + groupLabel
    val category = getDeviceKind(mainDevice)
    // A Bluetooth-busy secondary gives mode 1; otherwise 2.
    val trackPlayBackMode = if (secondaryDevice.isBtBusy()) 1 else 2
    return pairLuxuryV5Tws(
        mainDevice = mainLuxuryV5Device,
        caller = "BTStereoPairViewModel",
        context = context,
        secondaryDevice = secondaryLuxuryV5Device,
        channel = channel,
        groupId = groupId,
        name = groupName,
        type = category,
        trackPlayBackMode = trackPlayBackMode
    )
}
