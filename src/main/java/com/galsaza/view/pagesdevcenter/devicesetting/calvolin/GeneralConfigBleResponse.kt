/*
 * Gson model for a BLE general-config reply, where type and value sit inside a nested "payload"
 * object rather than at the top level.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.calvolin

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class GeneralConfigBleResponse : Serializable {
    companion object {
        private const val serialVersionUID = 2831951289352914040L
    }

    @SerializedName("payload")
    var payload: Payload? = null

    /**
     * Nested one level under the "payload" key, this holds type and value as nullable Strings that
     * Gson fills in.
     */
    inner class Payload : Serializable {
        private val serialVersionUID = -8291691671292859868L

        @SerializedName("type")
        var type: String? = null

        @SerializedName("value")
        var value: String? = null
        override fun toString(): String {
            return "Payload(type=$type, value=$value)"
        }
    }

    override fun toString(): String {
        return "GeneralConfigResponse(payload=$payload)"
    }
}
