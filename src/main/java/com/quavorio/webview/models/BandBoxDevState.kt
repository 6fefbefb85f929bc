/*
 * Holds a band box's device state as plain nullable protocol beans, one per setting. The settings
 * cover the mixer volume, the audio source and the playing mode, solo and trio channel status and
 * volumes, the trio AUX type and master EQ, the supported features and the AUX output mode.
 */
package com.quavorio.webview.models

import com.quavorio.v5protocol.bean.devinfofeat.V5AUXType
import com.quavorio.v5protocol.bean.devinfofeat.V5ActiveAudioSource
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioVolume
import com.quavorio.v5protocol.bean.devinfofeat.V5AuxOutputMode
import com.quavorio.v5protocol.bean.devinfofeat.V5BandBoxSupportedFeatureList
import com.quavorio.v5protocol.bean.devinfofeat.V5ChannelInputStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5ChannelVolume
import com.quavorio.v5protocol.bean.devinfofeat.V5DeviceOOBE
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfo

/**
 * Every field defaults to null, so null means the value has not been received or set yet. All
 * fields are var, so an instance is updated in place, and the generated equals and hashCode follow
 * its current values. Solo fields cover channels 1 and 4, and trio fields cover channels 1 to 4.
 */
data class BandBoxDevState(

    // 混音器的音量信息
    var musicVolume: V5AudioVolume? = null,

    // 音源类型
    var musicSource: V5ActiveAudioSource? = null,

    // 演奏模式
    var soloMusician: V5DeviceOOBE? = null,

    // 通道状态
    var soloCh1Status: V5ChannelInputStatus? = null,
    var soloCh4Status: V5ChannelInputStatus? = null,

    // 通道音量
    var soloCh1MicVolume: V5ChannelVolume? = null,
    var soloCh1GuitarVolume: V5ChannelVolume? = null,

    // 合唱乐队模式
    var trioMasterVolume: V5ChannelVolume? = null,
    // 通道状态
    var trioCh1Status: V5ChannelInputStatus? = null,
    var trioCh2Status: V5ChannelInputStatus? = null,
    var trioCh3Status: V5ChannelInputStatus? = null,
    var trioCh4Status: V5ChannelInputStatus? = null,
    var trioCh1GuitarVolume: V5ChannelVolume? = null,
    var trioCh1MicVolume: V5ChannelVolume? = null,
    var trioCh2LineInVolume: V5ChannelVolume? = null,
    var trioCh2MicVolume: V5ChannelVolume? = null,
    var trioCh3Volume: V5ChannelVolume? = null,
    var trioCh4Volume: V5ChannelVolume? = null,

    // Aux输入类型
    var trioAuxType: V5AUXType? = null,

    var trioMasterEq: V5EqInfo? = null,

    // 设备支持的功能
    var supportFeatures: V5BandBoxSupportedFeatureList? = null,
    // aux 输出模式
    var auxOutputMode: V5AuxOutputMode? = null

)
