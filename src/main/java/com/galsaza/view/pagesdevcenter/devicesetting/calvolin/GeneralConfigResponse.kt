/*
 * Flat Gson model for a general-config reply: error_code, type and value are all nullable Strings,
 * and any key missing from the JSON leaves its field null.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.calvolin

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class GeneralConfigResponse : Serializable {
    companion object {
        private const val serialVersionUID = -8575568957441286850L
    }

    @SerializedName("error_code")
    var errorCode: String? = null

    @SerializedName("type")
    var type: String? = null

    @SerializedName("value")
    var value: String? = null
    override fun toString(): String {
        return "GeneralConfigResponse(errorCode=$errorCode, type=$type, value=$value)"
    }
}
