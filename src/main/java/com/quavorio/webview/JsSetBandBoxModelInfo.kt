/*
 * Immutable set of optional values, all null by default; the nested ChannelVolume pairs a required
 * id with a required volumn.
 */
package com.quavorio.webview

import androidx.annotation.Keep

@Keep
data class JsSetBandBoxModelInfo(
    val channelVolumn: ChannelVolume? = null,
    val activeModel: Int? = null,
    val auxType: Int? = null,
    val masterVolumn: Int? = null,
    val auxOutSetting: Int? = null,
    ) {
    @Keep
    data class ChannelVolume(val id: Int, val volumn: Int)
}
