/*
 * Holds the bass boost switch and the chosen preset index, using Gson field names, and turns them
 * into either a numeric config entry or a device bass boost enum.
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName
import com.quavorio.command.one.bean.GeneralConfig
import com.quavorio.v5protocol.discover.DeviceMiscInfo

data class BassBoostState(
    @SerializedName("selectedIndex")
    var selectedIndex: Int = 0,
    @SerializedName("isOn")
    var isOn: Boolean = false
) {
    fun toGeneralConfig(): GeneralConfig {
        // The off state takes priority over the index. When on, index 1 gives 2 and any other
        // index gives 1.
        val value = when {
            !isOn -> 0
            selectedIndex == 1 -> 2
            else -> 1
        }
        return GeneralConfig("Bass Boost EQ", value)
    }

    fun toBassBoost(): DeviceMiscInfo.BassBoost {
        // Unlike the config value, an index other than 0 or 1 maps to Off here.
        return when {
            !isOn -> DeviceMiscInfo.BassBoost.Off
            selectedIndex == 0 -> DeviceMiscInfo.BassBoost.BassBoost1
            selectedIndex == 1 -> DeviceMiscInfo.BassBoost.BassBoost2
            else -> DeviceMiscInfo.BassBoost.Off
        }
    }

    override fun toString(): String {
        return "JSBassboostInfo(selectedIndex=$selectedIndex, isOn=$isOn)"
    }

}
