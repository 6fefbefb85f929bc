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
     * A null id gives null; "0x1F" gives 31; values above 7F throw NumberFormatException.
     */
    fun getPatternIdAsByte(): Byte? {
        return jsPatternId?.removePrefix("0x")?.toByte(16)
    }
}
