/*
 * Gson model for a light-show-button reply, carrying error_code, type, sub_type and value as
 * nullable Strings with the JSON names remapped to camelCase.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.calvolin

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class LightShowButtonRsp : Serializable {
    companion object {
        private const val serialVersionUID = 4187623764721119846L
    }

    @SerializedName("error_code")
    var errorCode: String? = null

    @SerializedName("sub_type")
    var subType: String? = null

    @SerializedName("value")
    var value: String? = null

    @SerializedName("type")
    var type: String? = null

    override fun toString(): String {
        return "LightShowButtonRsp(errorCode=$errorCode, subType=$subType, value=$value, type=$type)"
    }
}
