package com.quavorio.webview

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 音量信息对象
 * 包含 状态 和 当前的值信息
 */
@Keep
data class GuitarVolumeInfo(
    var status: Boolean? = null,
    var volume: Int? = null
) : Serializable
