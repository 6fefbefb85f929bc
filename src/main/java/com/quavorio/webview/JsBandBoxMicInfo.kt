package com.quavorio.webview

import androidx.annotation.Keep

/**
 * Only channelId has no default; both volumes fall back to 0.
 */
@Keep
data class JsBandBoxMicInfo(
    /**channelId 必填*/
    var channelId: Int,
    /**混响音量 选填*/
    var reverbVolumn: Int = 0,
    /**延迟音量 选填*/
    var echoVolumn: Int = 0,
)
