/*
 * Gson model of a pad state that holds status, type, the current set as an integer list, and the
 * custom sets, each of which is a CustomizeSet.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.calvolin.partypad

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DJPad : Serializable {

    companion object {
        private const val serialVersionUID = -3147620386654908556L
    }

    @SerializedName("status")
    var status: String? = null

    @SerializedName("type")
    var type: String? = null

    /**
     * Defaults to an empty list but is nullable, so a JSON null can still leave it null.
     */
    @SerializedName("cur_set")
    var curSet: MutableList<Int>? = mutableListOf()

    @SerializedName("customize_set")
    var customizeSet: ArrayList<CustomizeSet> = arrayListOf()

    override fun toString(): String {
        return "DJPad(curSet=$curSet, type=$type, status=$status, customizeSet=$customizeSet)"
    }
}
