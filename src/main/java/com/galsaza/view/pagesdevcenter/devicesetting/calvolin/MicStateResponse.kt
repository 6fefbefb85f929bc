/*
 * Holds a mic state reply as three nullable strings. Gson fills them from the JSON keys
 * error_code, type and value through SerializedName, and toString prints all three.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.calvolin

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MicStateResponse : Serializable {
    @SerializedName("error_code")
    var errorCode: String? = null

    @SerializedName("type")
    var type: String? = null

    @SerializedName("value")
    var value: String? = null

    override fun toString(): String {
        return "MicStateResponse(errorCode=" + this.errorCode + ", type=" + this.type + ", value=" + this.value + ")"
    }

    companion object {
        private const val serialVersionUID = 6945886090119445811L
    }
}
