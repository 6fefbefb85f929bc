package com.quavorio.connect

import android.content.Context
import com.quavorio.command.calvolin.gatt.identify.EnumIdentifyDevice
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.info.AudioChannel
import com.quavorio.discover.info.V5SecondaryInfo
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5PartyGroupName

/*
 * The stereo pairing steps of the BT stereo pair screens for the V2 and V5 speakers. The CalvoLin
 * twins (syncStereoWithTimeout, syncIdentifyWithTimeout) run CalvoLin commands and replies; for
 * these speakers no pairing exchange is run, so those steps answer
 * their failure value.
 */

/** The partner's info as the primary keeps it once paired, as ProductBeanHelper.fillV5SecondaryInfo fills it. */
fun createPortableV5SecondaryInfo(mainDevice: PortableV5Device, secondaryDevice: PortableV5Device, name: String): V5SecondaryInfo =
    V5SecondaryInfo().apply {
        pid = secondaryDevice.deviceId
        colorID = secondaryDevice.getColorId()
        deviceName = secondaryDevice.getDeviceName()
        stereoGroupName = name
    }

/** Renames the stereo group by writing its party group name, as renameHomeStereo does. */
suspend fun PortableV5Device.renameStereoGroup(name: String): Boolean =
    setDevInfoFeat(arrayOf<IV5Write>(V5PartyGroupName(name)), isBtBusy())?.isSuccess() == true

// No V2 stereo group rename is sent (setPortableName renames the speaker): false.
suspend fun V2DeviceProxy.renameStereoGroup(context: Context?, name: String): Boolean = false

// No V2 stereo identify with a main and a partner style is sent (setDevIndex takes an index): false.
suspend fun V2DeviceProxy.identifyPortableV2(main: EnumIdentifyDevice, co: EnumIdentifyDevice?, protocol: Int): Boolean = false

// No V2 stereo grouping exchange is run (sendGroupAction sends one step, with no reply): false.
suspend fun BaseDevice<*, *, *, *, *, *>.groupStereoWith(context: Context?, secondaryDevice: BaseDevice<*, *, *, *, *, *>): Boolean = false

// No V2 stereo grouping exchange is run: the other error.
suspend fun syncPortableStereoWithTimeout(
    mainDevice: V2DeviceProxy, logTag: String, context: Context?, secondaryDevice: V2DeviceProxy,
    channel: AudioChannel, groupId: String, name: String?, kind: Int, protocol: Int
): TwsResult = TwsResult.ErrorOther

// No V5 stereo pairing exchange is run (the V5Party* writes serve other steps): the other error.
suspend fun pairHomeBtV5Tws(
    mainDevice: HomeV5DeviceInfo, caller: String, context: Context?, secondaryDevice: HomeV5DeviceInfo,
    channel: AudioChannel, groupId: String, name: String?, type: Int, trackPlayBackMode: Int
): TwsResult = TwsResult.ErrorOther

// No V5 stereo pairing exchange is run: the other error.
suspend fun pairCamV5Tws(
    mainDevice: CamV5DeviceInfo, caller: String, context: Context?, secondaryDevice: CamV5DeviceInfo,
    channel: AudioChannel, groupId: String, name: String?, type: Int, trackPlayBackMode: Int
): TwsResult = TwsResult.ErrorOther

// No V5 stereo pairing exchange is run: the other error.
suspend fun pairLuxuryV5Tws(
    mainDevice: LuxuryV5DeviceInfo, caller: String, context: Context?, secondaryDevice: LuxuryV5DeviceInfo,
    channel: AudioChannel, groupId: String, name: String?, type: Int, trackPlayBackMode: Int
): TwsResult = TwsResult.ErrorOther

// No V5 stereo pairing exchange is run: the other error.
suspend fun pairPortableV5Tws(
    mainDevice: PortableV5Device, caller: String, context: Context?, secondaryDevice: PortableV5Device,
    channel: AudioChannel, groupId: String, name: String?, type: Int, trackPlayBackMode: Int
): TwsResult = TwsResult.ErrorOther
