/*
 * Holds the band-box state exchanged with the JS side and builds it from device and V5 protocol
 * beans, exposing every mode, channel id, channel type and disable reason as an Int code from the
 * companion constants. fromPartyBandDevice gives a default set of models and placeholder channels,
 * while the converters turn protocol enums into those Int codes. The detailed channel lists come
 * from buildChannelList, which always yields CH1–CH3 plus a music channel, or from
 * buildChannelsForMusician, which picks channels by the solo musician type and reports whether the
 * CH1 input fits it. The class and ChannelInfo are Serializable, but ChannelInfo.chInputType is
 * transient and stays out of Java serialization.
 */
package com.quavorio.webview

import androidx.annotation.Keep
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.v5protocol.bean.devinfofeat.SoloMusicianEnum
import com.quavorio.v5protocol.bean.devinfofeat.V5AUXType
import com.quavorio.v5protocol.bean.devinfofeat.V5ActiveAudioSource
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioSource
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioVolume
import com.quavorio.v5protocol.bean.devinfofeat.V5AuxOutputMode
import com.quavorio.v5protocol.bean.devinfofeat.V5CHInputType
import com.quavorio.v5protocol.bean.devinfofeat.V5ChannelInputStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5ChannelVolume
import com.quavorio.v5protocol.bean.devinfofeat.V5DeviceOOBE
import java.io.Serializable

/**
 * JS通信的bandbox信息
 * @param supportModels: 设备的支持模式
 *
 */
@Keep
data class JsBandBoxModelInfo(
    val supportModels: List<Int>? = null,

    /**当前模式*/
    var activeModel: Int? = null,

    /**激活的channels*/
    var activeChannels: List<ChannelInfo>? = null,

    /**通道禁用的原因：1-3.5mm未插入，2-当前AUX模式不是Silent*/
    var channelDisableType:Int? = null,

    /**音频输入类型：1-music，2-Instrument*/
    var auxType: Int? = null,

    /**主音量*/
    var masterVolumn: Int?= null,

    /**是否支持产品预置模式*/
    var supportOnProductPreset: Boolean? = null,

    /**是否支持自定义预置*/
    var supportMyFavoritePreset: Boolean? = null,

    /**音调*/
    var pitchValue: Int? = null,

    /**是否默认模式*/
    var isDefaultModel: Boolean? = null,

    var supportAuxOutSetting: Boolean? = null,
    var auxOutSetting: Int? = null //1: silent 2: monitor
): Serializable {
    /**
     * The constants are the Int codes used in the fields below: AOS_* for auxOutSetting, CDT_* for
     * channelDisableType, CI_TYPE_* and CI_ID_* for ChannelInfo.type and id, AT_* for auxType and
     * MODEL_* for supportModels and activeModel.
     */
    companion object {

        // AUX OUT
        const val AOS_SLIENT = 1
        /**
         * These two values are the ones toAuxOutputValue returns for silent and monitor mode.
         */
        const val AOS_MONITOR = 2
        /**
         * Values of channelDisableType, matching the 1 and 2 described on that field.
         */
        const val CDT_35MM_UNPLUGIN = 1
        const val CDT_AUX_OUT_MODE_IS_NOT_SILENT = 2

        /**
         * Values of ChannelInfo.type, in the same order as the list documented on that property.
         */
        const val CI_TYPE_GUITAR = 1
        const val CI_TYPE_BLUETOOTH = 2
        const val CI_TYPE_MIC = 3
        const val CI_TYPE_MUSIC = 4
        const val CI_TYPE_PIANO = 5
        const val CI_TYPE_SOLO_BUILT_IN_MIC = 6
        const val CI_TYPE_SOLO_GUITAR = 7

        /**
         * The CI_ID_S_* ids are used by buildChannelsForMusician and by the solo branch of
         * fromPartyBandDevice, and the CI_ID_T_* ids by buildChannelList. All nine values from 0
         * to 8 are distinct, so an id picks out exactly one channel.
         */
        const val CI_ID_S_CH1_GUITAR = 0
        const val CI_ID_S_BUILT_IN_MIC = 1
        const val CI_ID_S_MUSIC = 2
        const val CI_ID_T_CH1 = 3
        const val CI_ID_T_CH2 = 4
        const val CI_ID_T_CH3 = 5
        const val CI_ID_T_CH4_INSTRUMENT = 6
        const val CI_ID_T_MUSIC = 7
        const val CI_ID_S_CH1_MIC = 8

        /**
         * Returned by toAuxSourceType: a Music AUX type maps to 1 and an Instrument AUX type maps
         * to 2.
         */
        const val AT_MUSIC = 1
        const val AT_PIANO = 2

        const val MODEL_MIXER_CONTROL = 1
        const val MODEL_GUITARIST = 2
        const val MODEL_SINGING = 3
        const val MODEL_SINGER = 4

        /**
         * build the default band box model info of the device, a trio device uses the "mixer control" model
         */
        fun fromPartyBandDevice(dev: PartyBandDevice): JsBandBoxModelInfo {

            // supportModels and activeModel depend on isTrio, but activeChannels depends on
            // isSolo. A device that is neither gets the three musician models with the
            // four-channel list.
            return JsBandBoxModelInfo(
                supportModels = if (dev.isTrio) {
                    // A trio device offers only the mixer control model, and that model is also
                    // the active one.
                    listOf(MODEL_MIXER_CONTROL)
                } else {
                    listOf(
                        MODEL_GUITARIST,
                        MODEL_SINGING,
                        MODEL_SINGER
                    )
                },
                activeModel = if (dev.isTrio) {
                    // Trio starts in mixer control; every other device starts in the guitarist
                    // model.
                    MODEL_MIXER_CONTROL
                } else {
                    MODEL_GUITARIST
                },
                activeChannels = if (dev.isSolo) {
                    // Solo placeholders use the defaults enable = false and value = 0. The literal
                    // id 2 equals CI_ID_S_MUSIC.
                    listOf(
                        ChannelInfo(CI_ID_S_CH1_GUITAR, CI_TYPE_SOLO_GUITAR),
                        ChannelInfo(2, CI_TYPE_MUSIC, "")
                    )
                } else {
                    // The literals 3, 4, 5 and 7 equal CI_ID_T_CH1, CI_ID_T_CH2, CI_ID_T_CH3 and
                    // CI_ID_T_MUSIC. The CH4 instrument channel (6) is left out, and every entry
                    // is disabled with volume 0.
                    listOf(
                        ChannelInfo(3, CI_TYPE_GUITAR, "CH1"),
                        ChannelInfo(4, CI_TYPE_MIC, "CH2"),
                        ChannelInfo(5, CI_TYPE_GUITAR, "CH3"),
                        ChannelInfo(7, CI_TYPE_MUSIC, "Music")
                    )
                },
                supportOnProductPreset = false,
                supportMyFavoritePreset = dev.isTrio,
                pitchValue = null,
                isDefaultModel = true
            )
        }

        /**
         * The when has no else branch, so it covers each Mode value, giving 1 for silent and 2 for
         * monitor.
         */
        fun toAuxOutputValue(data: V5AuxOutputMode): Int {
            return when (data.mode) {
                V5AuxOutputMode.Mode.SilentMode -> 1
                V5AuxOutputMode.Mode.MonitorMode -> 2
            }
        }


        //go through the interface between model and js
        fun musicianToModel(data: V5DeviceOOBE): Int {
            // Maps the OOBE musician to a model code: SINGER gives 4, GUITAR_VOCALIST gives 3, and
            // any other value, including GUITARIST, falls back to 2.
            return when (data.musician) {
                SoloMusicianEnum.SINGER -> MODEL_SINGER
                SoloMusicianEnum.GUITAR_VOCALIST -> MODEL_SINGING
                else -> MODEL_GUITARIST
            }
        }

        /**
         * Yields null unless the AUX input is detected and its type is known. For example, a
         * detected Instrument input returns AT_PIANO (2), and an undetected one returns null
         * whatever its type.
         */
        fun toAuxSourceType(status: V5ChannelInputStatus?, auxType: V5AUXType?): Int? {
            return if (status?.isDetected == true && auxType != null) {
                when (auxType.type) {
                    V5AUXType.Type.Music -> AT_MUSIC
                    V5AUXType.Type.Instrument -> AT_PIANO
                }
            } else {
                null
            }
        }

        /**
         * 根据device的status和volume数构建channel list
         * @param ch1Status: 1路通道的状态
         * @param ch2Status: 2路通道的状态
         * @param ch3Status: 3路通道的状态
         * @param ch4Status: 4路AUX的状态
         * @param ch1Volume: 1路通道音量
         * @param ch2Volume: 2路通道音量
         * @param ch3Volume: 3路通道音量
         * @param ch4Volume: 4路AUX音量
         *
         */
        fun buildChannelList(
            ch1Status: V5ChannelInputStatus?, ch2Status: V5ChannelInputStatus?, ch3Status: V5ChannelInputStatus?, ch4Status: V5ChannelInputStatus?,
            ch1Volume: V5ChannelVolume?, ch2Volume: V5ChannelVolume?, ch3Volume: V5ChannelVolume?, ch4Volume: V5ChannelVolume?,
            auxType: V5AUXType?, audioSource: V5ActiveAudioSource?, audioVolume: V5AudioVolume?
        ): List<ChannelInfo> {
            // The list always holds CH1, CH2, CH3 and the music channel, in that order. A detected
            // instrument AUX adds CH4-AUX before the music channel, for five entries. A null
            // status gives enable = false, and a null volume gives 0.
            val channels = mutableListOf<ChannelInfo>().apply {
                add(ChannelInfo(
                    CI_ID_T_CH1,
                    if (ch1Status?.inputType == V5CHInputType.Mic) CI_TYPE_MIC else CI_TYPE_GUITAR,
                    "CH1",
                    ch1Status?.isDetected ?: false,
                    getVolumeValue(ch1Volume)
                ))
                // CH2 is reported as piano unless its input is a mic. CH1 falls back to guitar
                // instead.
                add(ChannelInfo(
                    CI_ID_T_CH2,
                    if (ch2Status?.inputType == V5CHInputType.Mic)CI_TYPE_MIC else CI_TYPE_PIANO,
                    "CH2",
                    ch2Status?.isDetected ?: false,
                    getVolumeValue(ch2Volume)
                ))
                // CH3 is always typed as guitar, whatever its status inputType is.
                add(ChannelInfo(
                    CI_ID_T_CH3, CI_TYPE_GUITAR,
                    "CH3",
                    ch3Status?.isDetected ?: false,
                    getVolumeValue(ch3Volume)
                ))

                // The instrument AUX channel is added only when CH4 is detected with an Instrument
                // AUX type, and it is always enabled.
                if (ch4Status?.isDetected == true
                    && auxType?.type == V5AUXType.Type.Instrument) {
                    add(ChannelInfo(CI_ID_T_CH4_INSTRUMENT, CI_TYPE_PIANO, "CH4-AUX",
                        true, getVolumeValue(ch4Volume))
                    )
                }

                // The music channel name follows the active source. For example, a BT source with
                // a detected instrument AUX is named "BT", because the "CH4-AUX" label is already
                // taken by the instrument channel; otherwise BT is named "CH4-BT". USB flash disk
                // and UAC both give "USB", and a null or other source gives "CH4".
                val channelName = when (audioSource?.source) {
                    V5AudioSource.BT -> {
                        if (ch4Status?.isDetected == true
                            && auxType?.type == V5AUXType.Type.Instrument) {
                            "BT"
                        } else {
                            "CH4-BT"
                        }
                    }
                    V5AudioSource.AUX -> "CH4-AUX"
                    V5AudioSource.USBFlashDisk, V5AudioSource.UAC -> "USB"
                    else -> "CH4"
                }
                // A missing audio volume is reported as 0.
                val audioVal = audioVolume?.value ?: 0
                // The music channel is enabled only when a source exists and it is neither None
                // nor Looper.
                add(ChannelInfo(CI_ID_T_MUSIC, CI_TYPE_MUSIC, channelName,
                    audioSource != null
                            && audioSource.source != V5AudioSource.None
                            && audioSource.source != V5AudioSource.Looper,
                    audioVal))
            }

            return channels
        }

        /**
         * Called here for each per-channel volume despite the parameter name; a null volume gives
         * 0.
         */
        fun getVolumeValue(masterVolume: V5ChannelVolume?): Int {
            return masterVolume?.volume ?: 0
        }


        /**
         * build channels for specific musician type
         * @note: this only use for SOLO device now
         * @return the channels, and whether the ch1 input matches the musician type
         */
        fun buildChannelsForMusician(
            musician: V5DeviceOOBE?,
            ch1Status: V5ChannelInputStatus?, ch1MicVolume: V5ChannelVolume?, ch1GuitarVolume: V5ChannelVolume?,
            ch4Status: V5ChannelInputStatus?, musicSource: V5ActiveAudioSource?, musicVolume: V5AudioVolume?,
            isSupport3LevelGuitar: Boolean?,
            auxSetting: V5AuxOutputMode?
        ): Pair<List<ChannelInfo>, Boolean> {

            // A null OOBE answers with an empty list and true, so the caller sees no mismatch.
            val channels = mutableListOf<ChannelInfo>()
            if (musician == null) {
                return channels to true
            }

            // Stays true unless the detected CH1 input conflicts with the musician type: a mic for
            // the guitar roles, or a guitar for a singer.
            var isInputMatched = true

            //build music channel
            val buildMusicChannel = {
                ChannelInfo(
                    id = CI_ID_S_MUSIC,
                    type = if (musicSource?.source == V5AudioSource.BT) CI_TYPE_BLUETOOTH else CI_TYPE_MUSIC,
                    enable = musicSource != null && musicSource.source != V5AudioSource.None && musicSource.source != V5AudioSource.Looper,
                    value = musicVolume?.value ?: 0
                )
            }

            // Each branch except RESET ends with the channel from buildMusicChannel. It is typed
            // bluetooth for a BT source and music otherwise, has an empty name, and uses the same
            // enable rule as buildChannelList's music channel.
            when (musician.musician) {
                // A detected mic on CH1 yields one mic channel and a mismatch. Otherwise,
                // including when nothing is detected, a guitar channel and a built-in mic channel
                // are listed.
                SoloMusicianEnum.GUITAR_VOCALIST -> {
                    //build mic channel
                    if (ch1Status?.isDetected == true && ch1Status.inputType == V5CHInputType.Mic) {
                        channels.add(ChannelInfo(
                            id = CI_ID_S_CH1_MIC,
                            type = CI_TYPE_MIC,
                            enable = true,
                            value = ch1MicVolume?.volume ?: 0,
                            chInputType = V5CHInputType.Mic
                        ))
                        isInputMatched = false
                    } else {
                        // A null isSupport3LevelGuitar counts as false, giving CI_TYPE_SOLO_GUITAR
                        // (7) instead of CI_TYPE_GUITAR (1).
                        val type = if (isSupport3LevelGuitar == true) CI_TYPE_GUITAR else CI_TYPE_SOLO_GUITAR
                        channels.add(ChannelInfo(
                            id = CI_ID_S_CH1_GUITAR,
                            type = type,
                            enable = ch1Status?.isDetected == true,
                            value = ch1GuitarVolume?.volume ?: 0,
                            chInputType = V5CHInputType.Guitar
                        ))

                        // The built-in mic is enabled only when CH4 is detected and AUX out is in
                        // silent mode. It shares ch1MicVolume with the CH1 mic channel.
                        channels.add(ChannelInfo(
                            id = CI_ID_S_BUILT_IN_MIC,
                            type = CI_TYPE_SOLO_BUILT_IN_MIC,
                            enable = ch4Status?.isDetected == true
                                    && auxSetting?.mode == V5AuxOutputMode.Mode.SilentMode,
                            value = ch1MicVolume?.volume ?: 0,
                            chInputType = V5CHInputType.Mic
                        ))
                    }

                    //添加音乐
                    channels.add(buildMusicChannel())
                }

                SoloMusicianEnum.GUITARIST -> {
                    // An undetected CH1 counts as guitar, even if its inputType says Mic.
                    val micType = ch1Status?.isDetected == true && ch1Status.inputType == V5CHInputType.Mic
                    val (id, type, volume) = if (micType) {
                        isInputMatched = false
                        Triple(
                            CI_ID_S_CH1_MIC,
                            CI_TYPE_MIC,
                            ch1MicVolume?.volume
                        )
                    } else {
                        isInputMatched = true
                        Triple(
                            CI_ID_S_CH1_GUITAR,
                            if (isSupport3LevelGuitar == true) CI_TYPE_GUITAR else CI_TYPE_SOLO_GUITAR,
                            ch1GuitarVolume?.volume
                        )
                    }

                    // enable follows CH1 detection alone. chInputType copies the status input type
                    // as-is, so it is null when ch1Status is null.
                    channels.add(ChannelInfo(
                        id = id,
                        type = type,
                        enable = ch1Status?.isDetected == true,
                        value = volume ?: 0,
                        chInputType = ch1Status?.inputType
                    ))

                    //add music
                    channels.add(buildMusicChannel())
                }

                // For a singer, a detected guitar lists guitar plus built-in mic and flags a
                // mismatch, and a detected non-guitar input lists one enabled mic. With nothing on
                // CH1, one mic channel is chosen from the CH4 state.
                SoloMusicianEnum.SINGER -> {
                    //build mic channel
                    if (ch1Status?.isDetected == true) {
                        // Any detected input type other than Guitar is treated as a mic.
                        if (ch1Status.inputType == V5CHInputType.Guitar) {
                            channels.add(ChannelInfo(
                                id = CI_ID_S_CH1_GUITAR,
                                type = if (isSupport3LevelGuitar == true) CI_TYPE_GUITAR else CI_TYPE_SOLO_GUITAR,
                                enable = true,
                                value = ch1GuitarVolume?.volume ?: 0,
                                chInputType = V5CHInputType.Guitar
                            ))

                            channels.add(ChannelInfo(
                                id = CI_ID_S_BUILT_IN_MIC,
                                type = CI_TYPE_SOLO_BUILT_IN_MIC,
                                enable = ch4Status?.isDetected == true
                                        && auxSetting?.mode == V5AuxOutputMode.Mode.SilentMode,
                                value = ch1MicVolume?.volume ?: 0,
                                chInputType = V5CHInputType.Mic
                            ))
                            isInputMatched = false
                        } else {
                            channels.add(ChannelInfo(
                                id = CI_ID_S_CH1_MIC,
                                type = CI_TYPE_MIC,
                                enable = true,
                                value = ch1MicVolume?.volume ?: 0,
                                chInputType = V5CHInputType.Mic
                            ))
                        }
                    } else {
                        //choose channel id/type by the ch4 status
                        val (id, type) = if (ch4Status?.isDetected == true) {
                            // With CH1 empty, a detected CH4 uses the built-in mic id and type;
                            // otherwise the CH1 mic id and type are used.
                            CI_ID_S_BUILT_IN_MIC to CI_TYPE_SOLO_BUILT_IN_MIC
                        } else {
                            CI_ID_S_CH1_MIC to CI_TYPE_MIC
                        }

                        // When CH4 is not detected, the enable rule is false, so the fallback CH1
                        // mic channel is always disabled.
                        channels.add(ChannelInfo(
                            id = id,
                            type = type,
                            enable = ch4Status?.isDetected == true
                                    && auxSetting?.mode == V5AuxOutputMode.Mode.SilentMode,
                            value = ch1MicVolume?.volume ?: 0,
                            chInputType = V5CHInputType.Mic
                        ))
                    }

                    channels.add(buildMusicChannel())
                }

                // RESET adds no channels, so the result is an empty list with isInputMatched still
                // true.
                SoloMusicianEnum.RESET -> {
                }
            }

            return channels to isInputMatched
        }


    }

    @Keep
    data class ChannelInfo(
        val id: Int,
        /**1: 吉他，2：蓝牙，3：麦克风，4：音乐，5：钢琴，6：内置麦, 7:1级吉他*/
        var type: Int = 1,
        var name: String = "",
        var enable: Boolean = false,
        var value: Int = 0,

        //只在内部逻辑中使用，所以需要设置为transient
        @Transient
        val chInputType: V5CHInputType? = null
    ): Serializable
}
