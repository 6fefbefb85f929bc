/*
 * Gson params object whose single field reads the JSON key "eq_setting" into an EQSetting, or null
 * when absent.
 */
package app.protocol

import com.google.gson.annotations.SerializedName
import com.quavorio.command.one.bean.EQSetting

data class EqSettingParams(@SerializedName("eq_setting") val eqSetting: EQSetting? = null) {
    override fun toString(): String = "Params(eqSetting=$eqSetting)"
}
