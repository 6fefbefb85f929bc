/*
 * Serializable reply carrying an SQ mode status and an error code, both as nullable strings.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class BravoNixSqModelResponse : Serializable {
    @SerializedName("error_code")
    var errorCode: String? = null

    @SerializedName("status")
    var status: String? = null
    /**
     * Only the exact lowercase "on" counts as on, so null, "off" or "ON" all give false.
     */
    fun isSqOn(): Boolean {
        return status == "on"
    }

    override fun toString(): String {
        return "BravonixSQModeNotify(errorCode=$errorCode, status=$status)"
    }
}
