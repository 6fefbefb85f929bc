package com.quavorio.v5protocol.bean.devinfofeat

import java.io.Serializable

/**
 * Payload 对应类
 *
 * GtrPrstSimpleInfo - GtrPrstSimpleInfoPayload
 *
 * @param presetId 在预设表中所占用的存储槽的序号
 * @param genre 该预设对应的风格
 * @param name 该预设对应的名称
 */
data class PresetSimpleInfo(
    val presetId: Int,
    var genre: Int,
    var name: String,
) : Serializable
