package com.quavorio.webview.models

import com.google.gson.annotations.SerializedName
import com.quavorio.webview.CalvoLinLightInfo

data class CalvoLinBtSetLightControl(
    @SerializedName("patternId")
    val jsPatternId: String? = null,
    @SerializedName("lightToken")
    val lightToken: CalvoLinLightInfo.LightToken? = null
) : ColorSetting() {
    /**
     * A null id gives null; "0x1F" gives 31; "0xC0" gives the byte 0xC0.
     */
    fun getPatternIdAsByte(): Byte? {
        return jsPatternId?.removePrefix("0x")?.toInt(16)?.toByte()
    }
}
