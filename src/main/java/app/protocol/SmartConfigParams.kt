/*
 * Gson params reading the JSON key "smart_config" into a SmartBtnConfig, or null when absent.
 */
package app.protocol

import com.google.gson.annotations.SerializedName
import com.quavorio.command.one.bean.SmartBtnConfig

data class SmartConfigParams(@SerializedName("smart_config") val smartConfig: SmartBtnConfig? = null) {
    override fun toString(): String = "Params(smartConfig=$smartConfig)"
}
