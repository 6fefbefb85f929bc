/*
 * Serializable battery snapshot whose Gson keys match the property names; every field is nullable
 * and defaults to null.
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BatteryInfo(
    @SerializedName("isCharge") val isCharge: Boolean? = null,
    @SerializedName("acCable") val acCable: Boolean? = null,
    @SerializedName("value") val value: Int? = null,
    @SerializedName("lowBatteryValue") val lowBatteryValue: Int? = null,
): Serializable {

    /**
     * Leaves out lowBatteryValue, so log lines show only isCharge, acCable and value.
     */
    override fun toString(): String {
        return "isCharge[$isCharge] acCable[$acCable] value[$value]"
    }
}
