/*
 * Holds one equalizer reading: an error code and an EQSetting with an id, a name, on/off status
 * text and a payload of per-band number lists.
 */
package com.galsaza.view.pagesdevcenter.devicesetting

import java.io.Serializable
import java.util.ArrayList

class JBLEQItem : Serializable{

    var error_code: String? = ""
    var eq_setting: EQSetting? = EQSetting()

    class EQSetting : Serializable{
        var eq_id: String? = ""
        var eq_name: String? = ""
        var eq_payload: EQ_Payload? = EQ_Payload()
        var eq_status: String? = "on"

        override fun toString(): String {
            return "EQSetting(eq_id=$eq_id, eq_name=$eq_name, eq_payload=$eq_payload, eq_status=$eq_status)"
        }
    }

    class EQ_Payload : Serializable{
        var type: ArrayList<Float> = ArrayList()
        var q: ArrayList<Double> = ArrayList()
        var fs: ArrayList<Float> = ArrayList()
        /**
         * gain starts with five zeros while type, q and fs start empty, so a new payload has gains
         * for five bands and no other values.
         */
        var gain: ArrayList<Float> = arrayListOf(0.0f, 0.0f, 0.0f, 0.0f, 0.0f)

        override fun toString(): String {
            return "EQ_Payload(type=$type, q=$q, fs=$fs, gain=$gain)"
        }
    }

    override fun toString(): String {
        return "JBLEQItem(error_code=$error_code, eq_setting=$eq_setting)"
    }

}
