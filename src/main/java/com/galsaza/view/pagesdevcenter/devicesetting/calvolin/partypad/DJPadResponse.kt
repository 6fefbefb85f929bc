/*
 * Gson model of a pad reply that carries an error code along with the same status, type and custom
 * sets as DJPad.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.calvolin.partypad

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DJPadResponse : Serializable {

    companion object {
        private const val serialVersionUID = -2499630916467992131L
    }

    @SerializedName("error_code")
    var errorCode: String? = null

    /**
     * Unlike DJPad.curSet, this value arrives as a single string rather than an integer list.
     */
    @SerializedName("cur_set")
    var curSet: String? = null

    @SerializedName("status")
    var status: String? = null

    @SerializedName("type")
    var type: String? = null

    @SerializedName("customize_set")
    var customizeSet: ArrayList<CustomizeSet> = arrayListOf()

    override fun toString(): String {
        return "DJPadResponse(errorCode=$errorCode, curSet=$curSet, status=$status, type=$type, customizeSet=$customizeSet)"
    }
}
